/*
 * One weight entry of a child's history. Gson reads _id, created_at and weight as strings, so the
 * weight is not parsed into a number here.
 */
package in.mirivex.babyonboard.database.models.getMethods.BabyDetails.babyWeight;

import com.google.gson.annotations.SerializedName;

public class BabyWeightHistory {

    @SerializedName("_id")
    String _id;

    @SerializedName("created_at")
    String created_at;

    @SerializedName("weight")
    String weight;

    public String get_id() {
        return _id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getWeight() {
        return weight;
    }
}
