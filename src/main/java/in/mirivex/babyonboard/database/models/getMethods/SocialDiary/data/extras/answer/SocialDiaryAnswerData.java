/*
 * Holds one answer as Gson builds it from a JSON object. The keys user_info, answer_id, user_id,
 * likes and answer fill the fields under the matching annotations, and the nested objects become
 * SocialDiaryAnswerUserDetails and SocialDiaryAnswerDetails. Each getter or setter only reads or
 * writes one field, with no checks.
 */
package in.mirivex.babyonboard.database.models.getMethods.SocialDiary.data.extras.answer;

import com.google.gson.annotations.SerializedName;

public class SocialDiaryAnswerData {

    @SerializedName("user_info")
    SocialDiaryAnswerUserDetails socialDiaryAnswerUserDetails;

    @SerializedName("answer_id")
    String answer_id;

    @SerializedName("user_id")
    String user_id;

    /**
     * Gson leaves likes at 0 when the key is missing, so a missing count and a real zero look the
     * same to callers.
     */
    @SerializedName("likes")
    int likes;

    @SerializedName("answer")
    SocialDiaryAnswerDetails answer;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAnswer_id() {
        return answer_id;
    }

    public void setAnswer_id(String answer_id) {
        this.answer_id = answer_id;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public SocialDiaryAnswerDetails getAnswer() {
        return answer;
    }

    public void setAnswer(SocialDiaryAnswerDetails answer) {
        this.answer = answer;
    }

    public SocialDiaryAnswerUserDetails getSocialDiaryAnswerUserDetails() {
        return socialDiaryAnswerUserDetails;
    }

    public void setSocialDiaryAnswerUserDetails(SocialDiaryAnswerUserDetails socialDiaryAnswerUserDetails) {
        this.socialDiaryAnswerUserDetails = socialDiaryAnswerUserDetails;
    }
}
