/*
 * Holds the full detail of one post for the single-post response. Gson fills the same id, author,
 * question, counters, answers, type, tags, user and time keys as SocialDiaryPostDetails, plus a
 * "comments" array mapped to CommentsDetails. Each field is read or replaced through its own
 * getter and setter with no checks or copying, so the lists returned are the instances Gson built.
 */
package in.mirivex.babyonboard.database.models.getMethods.SocialDiary.data;

import com.google.gson.annotations.SerializedName;

import in.mirivex.babyonboard.database.models.getMethods.SocialDiary.data.comments.CommentsDetails;
import in.mirivex.babyonboard.database.models.getMethods.SocialDiary.data.extras.QuestionData;
import in.mirivex.babyonboard.database.models.getMethods.SocialDiary.data.extras.SocialDiaryCounters;
import in.mirivex.babyonboard.database.models.getMethods.SocialDiary.data.extras.SocialDiaryUserInfo;
import in.mirivex.babyonboard.database.models.getMethods.SocialDiary.data.extras.answer.SocialDiaryAnswerData;

import java.util.List;

public class SocialDiarySinglePostDetails {
    @SerializedName("_id")
    String _id;
    /**
     * This is a primitive int, so a missing key reads as 0; SocialDiaryPostDetails holds the same
     * key as a String.
     */
    @SerializedName("mother_by_month")
    int mother_by_month;

    @SerializedName("answers")
    List<SocialDiaryAnswerData> socialDiaryAnswerDataList;

    @SerializedName("user_info")
    SocialDiaryUserInfo socialDiaryUserInfo;

    @SerializedName("question")
    QuestionData questionData;

    @SerializedName("counters")
    SocialDiaryCounters socialDiaryCounters;

    @SerializedName("post_type")
    String post_type;

    /**
     * Like the list-item class, this is a raw List, so Gson gives String, Double or map elements
     * depending on the JSON.
     */
    @SerializedName("tags")
    List tags;

    @SerializedName("user_id")
    String user_id;

    /**
     * This is left as the JSON string, with no date parsing.
     */
    @SerializedName("created_at")
    String created_at;

    /**
     * Only this class reads "comments". The field stays null when the key is absent, while an
     * empty JSON array gives an empty list, so code that shows comments should check for both.
     */
    @SerializedName("comments")
    List<CommentsDetails> commentsDetailsList;

    public List<CommentsDetails> getCommentsDetailsList() {
        return commentsDetailsList;
    }

    public void setCommentsDetailsList(List<CommentsDetails> commentsDetailsList) {
        this.commentsDetailsList = commentsDetailsList;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public SocialDiaryUserInfo getSocialDiaryUserInfo() {
        return socialDiaryUserInfo;
    }

    public void setSocialDiaryUserInfo(SocialDiaryUserInfo socialDiaryUserInfo) {
        this.socialDiaryUserInfo = socialDiaryUserInfo;
    }

    /**
     * This returns 0 both for a key set to 0 and for a missing key, so the two cases cannot be
     * told apart here.
     */
    public int getMother_by_month() {
        return mother_by_month;
    }

    public void setMother_by_month(int mother_by_month) {
        this.mother_by_month = mother_by_month;
    }

    public String getPost_type() {
        return post_type;
    }

    public void setPost_type(String post_type) {
        this.post_type = post_type;
    }

    public QuestionData getQuestionData() {
        return questionData;
    }

    public void setQuestionData(QuestionData questionData) {
        this.questionData = questionData;
    }

    public List<SocialDiaryAnswerData> getSocialDiaryAnswerDataList() {
        return socialDiaryAnswerDataList;
    }

    public void setSocialDiaryAnswerDataList(List<SocialDiaryAnswerData> socialDiaryAnswerDataList) {
        this.socialDiaryAnswerDataList = socialDiaryAnswerDataList;
    }

    public SocialDiaryCounters getSocialDiaryCounters() {
        return socialDiaryCounters;
    }

    public void setSocialDiaryCounters(SocialDiaryCounters socialDiaryCounters) {
        this.socialDiaryCounters = socialDiaryCounters;
    }

    public List getTags() {
        return tags;
    }

    public void setTags(List tags) {
        this.tags = tags;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
