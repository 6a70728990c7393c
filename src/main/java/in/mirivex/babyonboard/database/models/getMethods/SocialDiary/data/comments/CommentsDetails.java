/*
 * Holds one comment on a social diary post as Gson reads it: the writer's user_id, the text, its
 * creation time and a nested CommentsUserInfo with the author's name and photo.
 */
package in.mirivex.babyonboard.database.models.getMethods.SocialDiary.data.comments;

import com.google.gson.annotations.SerializedName;

public class CommentsDetails {

    @SerializedName("user_id")
    String user_id;

    @SerializedName("comment")
    String comment;

    @SerializedName("created_at")
    String created_at;

    /**
     * Null when the reply has no user_info object, so getCommentsUserInfo then returns null.
     */
    @SerializedName("user_info")
    CommentsUserInfo commentsUserInfo;

    public String getUser_id() {
        return user_id;
    }

    public String getComment() {
        return comment;
    }

    public String getCreated_at() {
        return created_at;
    }

    public CommentsUserInfo getCommentsUserInfo() {
        return commentsUserInfo;
    }
}
