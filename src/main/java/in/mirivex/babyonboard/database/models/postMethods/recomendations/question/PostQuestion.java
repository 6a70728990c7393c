/*
 * Request body for posting a question: post_type and tags as plain strings, plus a
 * PostQuestionDetails object under the question key.
 */
package in.mirivex.babyonboard.database.models.postMethods.recomendations.question;

import com.google.gson.annotations.SerializedName;

public class PostQuestion {

    @SerializedName("post_type")
    String post_type;

    @SerializedName("tags")
    String tags;

    /**
     * This is the only non-string part. If it is left unset, the question key carries null or is
     * left out, depending on how the Gson instance handles nulls.
     */
    @SerializedName("question")
    PostQuestionDetails postQuestionDetails;


    public String getPost_type() {
        return post_type;
    }

    public void setPost_type(String post_type) {
        this.post_type = post_type;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public PostQuestionDetails getPostQuestionDetails() {
        return postQuestionDetails;
    }

    public void setPostQuestionDetails(PostQuestionDetails postQuestionDetails) {
        this.postQuestionDetails = postQuestionDetails;
    }
}
