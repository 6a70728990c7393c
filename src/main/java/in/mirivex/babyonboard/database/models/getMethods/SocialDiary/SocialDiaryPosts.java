/*
 * Holds the response for a list of social diary posts. Gson fills each field by reflection from
 * the JSON key in its @SerializedName, so post details, "cs" entries and "ticks" entries arrive as
 * lists next to the status, success, response_code and button_name values. The setters matter only
 * to code that builds or changes a response itself.
 */
package in.mirivex.babyonboard.database.models.getMethods.SocialDiary;

import com.google.gson.annotations.SerializedName;

import in.mirivex.babyonboard.database.models.getMethods.SocialDiary.cs.SocialDiaryChecksums;
import in.mirivex.babyonboard.database.models.getMethods.SocialDiary.data.SocialDiaryPostDetails;
import in.mirivex.babyonboard.database.models.getMethods.SocialDiary.tick.SocialDiaryTick;

import java.util.List;

public class SocialDiaryPosts {
    /**
     * Each element of the "data" array becomes one SocialDiaryPostDetails.
     */
    @SerializedName("data")
    List<SocialDiaryPostDetails> socialDiaryAnswerDetailsList;

    /**
     * Two accessor pairs share this field, getSocialDiaryChecksumsList/setSocialDiaryChecksumsList
     * and getCsList/setCsList, so a write through either pair is seen by both getters.
     */
    @SerializedName("cs")
    List<SocialDiaryChecksums> socialDiaryChecksumsList;

    /**
     * This is boxed, so it is null when "status" is missing, and unboxing it directly, as in an if
     * test, would then throw a NullPointerException.
     */
    @SerializedName("status")
    Boolean status;

    @SerializedName("success")
    String success;

    /**
     * This is a primitive int, so a missing "response_code" reads as 0 rather than null.
     */
    @SerializedName("response_code")
    int response_code;

    @SerializedName("ticks")
    List<SocialDiaryTick> socialDiaryTickList;

    @SerializedName("button_name")
    String button_name;


    public String getButton_name() {
        return button_name;
    }

    public void setButton_name(String button_name) {
        this.button_name = button_name;
    }

    public List<SocialDiaryTick> getSocialDiaryTickList() {
        return socialDiaryTickList;
    }

    public void setSocialDiaryTickList(List<SocialDiaryTick> socialDiaryTickList) {
        this.socialDiaryTickList = socialDiaryTickList;
    }

    public List<SocialDiaryChecksums> getSocialDiaryChecksumsList() {
        return socialDiaryChecksumsList;
    }

    public void setSocialDiaryChecksumsList(List<SocialDiaryChecksums> socialDiaryChecksumsList) {
        this.socialDiaryChecksumsList = socialDiaryChecksumsList;
    }

    public List<SocialDiaryChecksums> getCsList() {
        return socialDiaryChecksumsList;
    }

    public void setCsList(List<SocialDiaryChecksums> socialDiaryChecksumsList) {
        this.socialDiaryChecksumsList = socialDiaryChecksumsList;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }


    public int getResponse_code() {
        return response_code;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }

    public List<SocialDiaryPostDetails> getSocialDiaryAnswerDetailsList() {
        return socialDiaryAnswerDetailsList;
    }

    public void setSocialDiaryAnswerDetailsList(List<SocialDiaryPostDetails> socialDiaryAnswerDetailsList) {
        this.socialDiaryAnswerDetailsList = socialDiaryAnswerDetailsList;
    }

}
