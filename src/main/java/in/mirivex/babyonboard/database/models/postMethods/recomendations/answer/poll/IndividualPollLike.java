/*
 * Request body for liking one answer inside a post: the post's post_id, the chosen answer's
 * answer_id and the post_type, all three strings set through setters.
 */
package in.mirivex.babyonboard.database.models.postMethods.recomendations.answer.poll;

import com.google.gson.annotations.SerializedName;

public class IndividualPollLike {

    @SerializedName("post_id")
    String post_id;

    @SerializedName("answer_id")
    String answer_id;

    @SerializedName("post_type")
    String post_type;

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public void setAnswer_id(String answer_id) {
        this.answer_id = answer_id;
    }

    public void setPost_type(String post_type) {
        this.post_type = post_type;
    }
}
