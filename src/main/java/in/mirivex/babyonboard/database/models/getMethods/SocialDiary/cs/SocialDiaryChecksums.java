package in.mirivex.babyonboard.database.models.getMethods.SocialDiary.cs;

import com.google.gson.annotations.SerializedName;

/**
 * cs is "me" for the viewer's own posts and "" for a user the viewer already follows.
 */
public class SocialDiaryChecksums {

    @SerializedName("user_id")
    String user_id;

    @SerializedName("cs")
    String cs;

    public String getUser_id() {
        return user_id;
    }

    public String getCs() {
        return cs;
    }
}
