/*
 * One child entry as Gson reads it: baby_id, name, gender and thumbnailUrl, plus the two user id
 * strings motherUserId and fatherUserId. Every field is a string and stays null when its key is
 * absent.
 */
package in.mirivex.babyonboard.database.models.getMethods.MemoryLane.childSpinner;

import com.google.gson.annotations.SerializedName;

public class ChildSpinnerDetails {

    @SerializedName("baby_id")
    String baby_id;

    @SerializedName("name")
    String name;

    @SerializedName("gender")
    String gender;

    @SerializedName("thumbnailUrl")
    String thumbnailUrl;

    @SerializedName("motherUserId")
    String motherUserId;

    @SerializedName("fatherUserId")
    String fatherUserId;

    public String getBaby_id() {
        return baby_id;
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getMotherUserId() {
        return motherUserId;
    }

    public String getFatherUserId() {
        return fatherUserId;
    }
}
