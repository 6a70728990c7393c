/*
 * One height entry of a child's history. Gson reads _id, created_at and height as strings, so the
 * height is not parsed into a number here.
 */
package in.mirivex.babyonboard.database.models.getMethods.BabyDetails.babyHeight;

import com.google.gson.annotations.SerializedName;

public class BabyHeightHistory {

    @SerializedName("_id")
    String _id;

    @SerializedName("created_at")
    String created_at;

    @SerializedName("height")
    String height;

    public String get_id() {
        return _id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getHeight() {
        return height;
    }
}
