/*
 * Gson model of a baby's basic details. Each string field is filled from the JSON key of the same
 * name, and a missing key leaves its getter returning null.
 */
package in.mirivex.babyonboard.database.models.getMethods.BabyDetails.babyBasicDetails;

import com.google.gson.annotations.SerializedName;

public class BabyInfo {

    @SerializedName("name")
    String name;

    @SerializedName("dob")
    String dob;

    @SerializedName("thumbnailUrl")
    String thumbnailUrl;

    @SerializedName("gender")
    String gender;

    public String getName() {
        return name;
    }

    public String getDob() {
        return dob;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getGender() {
        return gender;
    }
}
