/*
 * Request body for posting a poll. post_type and tags are plain strings, the question is a
 * QuestionData object taken from the SocialDiary get-method models, and the answer choices are a
 * list under the answer key. Because QuestionData is shared with those models, changing its fields
 * also changes this request's JSON.
 */
package in.mirivex.babyonboard.database.models.postMethods.recomendations.poll;

import com.google.gson.annotations.SerializedName;

import in.mirivex.babyonboard.database.models.getMethods.SocialDiary.data.extras.QuestionData;

import java.util.List;

public class PollModel {

    @SerializedName("post_type")
    String post_type;

    @SerializedName("tags")
    String tags;

    @SerializedName("question")
    QuestionData questionData;

    /**
     * Serialized as a JSON array whose elements keep the list's order.
     */
    @SerializedName("answer")
    List<PollAnswerDetails> pollAnswerDetails;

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

    public QuestionData getQuestionData() {
        return questionData;
    }

    public void setQuestionData(QuestionData questionData) {
        this.questionData = questionData;
    }

    public List<PollAnswerDetails> getPollAnswerDetails() {
        return pollAnswerDetails;
    }

    public void setPollAnswerDetails(List<PollAnswerDetails> pollAnswerDetails) {
        this.pollAnswerDetails = pollAnswerDetails;
    }
}
