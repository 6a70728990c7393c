/*
 * Nested author block of a comment, read by Gson from user_info; either string stays null when its
 * key is absent.
 */
package in.mirivex.babyonboard.database.models.getMethods.SocialDiary.data.comments;

import com.google.gson.annotations.SerializedName;

public class CommentsUserInfo {

    @SerializedName("name")
    String name;

    @SerializedName("photo")
    String photo;

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }
}
