/*
 * One comment: its text and created_at stay strings as sent, and the nested user_info object
 * becomes CommentsUserInfo with the commenter's name and photo.
 */
package in.mirivex.babyonboard.database.models.getMethods.MemoryLane.baseDetails.comments;

import com.google.gson.annotations.SerializedName;

public class CommentsDetails {

    @SerializedName("comment")
    String comment;

    @SerializedName("created_at")
    String created_at;

    @SerializedName("user_info")
    CommentsUserInfo commentsUserInfo;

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
