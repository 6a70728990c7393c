/*
 * Request body Gson writes for adding a comment: the target post_id and the comment text. Setters
 * only; a field never set stays null and default Gson omits it.
 */
package in.mirivex.babyonboard.database.models.postMethods.babyDiary;

import com.google.gson.annotations.SerializedName;

public class BabyDiaryCommentPost {

    @SerializedName("post_id")
    String post_id;

    @SerializedName("comment")
    String comment;

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
