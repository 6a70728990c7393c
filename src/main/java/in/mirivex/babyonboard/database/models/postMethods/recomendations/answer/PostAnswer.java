/*
 * Request body that adds an answer to a post: post_type, post_id and a nested PostAnswerDetails
 * written under the answer key. If setPostAnswerDetails is never called, default Gson drops the
 * answer key and the body carries no answer.
 */
package in.mirivex.babyonboard.database.models.postMethods.recomendations.answer;

import com.google.gson.annotations.SerializedName;

public class PostAnswer {

    @SerializedName("post_type")
    String post_type;

    @SerializedName("post_id")
    String post_id;

    @SerializedName("answer")
    PostAnswerDetails postAnswerDetails;

    public void setPost_type(String post_type) {
        this.post_type = post_type;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public void setPostAnswerDetails(PostAnswerDetails postAnswerDetails) {
        this.postAnswerDetails = postAnswerDetails;
    }
}
