/*
 * Holds one post of the list response, built by Gson from each element of the "data" array. Ids,
 * type and time are plain strings; author info, question and counters are nested objects; answers
 * come as a list. SocialDiarySinglePostDetails reads the same keys, adds "comments" and types
 * "mother_by_month" as int, while this class keeps that key as a String.
 */
package in.mirivex.babyonboard.database.models.getMethods.SocialDiary.data;

import com.google.gson.annotations.SerializedName;

import in.mirivex.babyonboard.database.models.getMethods.SocialDiary.data.extras.QuestionData;
import in.mirivex.babyonboard.database.models.getMethods.SocialDiary.data.extras.SocialDiaryCounters;
import in.mirivex.babyonboard.database.models.getMethods.SocialDiary.data.extras.SocialDiaryUserInfo;
import in.mirivex.babyonboard.database.models.getMethods.SocialDiary.data.extras.answer.SocialDiaryAnswerData;

import java.util.List;

public class SocialDiaryPostDetails {
    @SerializedName("_id")
    String _id;
    /**
     * This is a String, unlike the int for the same key in SocialDiarySinglePostDetails, so code
     * that serves both views has to handle both types.
     */
    @SerializedName("mother_by_month")
    String mother_by_month;

    /**
     * Each element becomes a SocialDiaryAnswerData; the field is null when the post has no
     * "answers" key.
     */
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
     * This is a raw List, so Gson takes element types from the JSON itself: strings stay String,
     * numbers become Double and objects become maps. Callers that cast elements must expect those
     * types.
     */
    @SerializedName("tags")
    List tags;

    @SerializedName("user_id")
    String user_id;

    /**
     * This is kept as the raw JSON string; no date parsing happens here.
     */
    @SerializedName("created_at")
    String created_at;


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

    public String getMother_by_month() {
        return mother_by_month;
    }

    public void setMother_by_month(String mother_by_month) {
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
