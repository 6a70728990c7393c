/*
 * Holds the response for one social diary post. It reads the same status, success, response_code
 * and button_name keys as SocialDiaryPosts, but "data" maps to a single
 * SocialDiarySinglePostDetails object rather than a list, and the "cs" and "ticks" keys are not
 * read.
 */
package in.mirivex.babyonboard.database.models.getMethods.SocialDiary;

import com.google.gson.annotations.SerializedName;

import in.mirivex.babyonboard.database.models.getMethods.SocialDiary.data.SocialDiarySinglePostDetails;

public class SocialDiarySinglePosts {
    /**
     * This is null when "data" is absent or JSON null, so callers must check it before reading the
     * post.
     */
    @SerializedName("data")
    SocialDiarySinglePostDetails socialDiarySinglePostDetails;

    @SerializedName("status")
    Boolean status;

    @SerializedName("success")
    String success;

    /**
     * A missing key leaves 0 here, while a missing "status" leaves null, so the two fields report
     * absence differently.
     */
    @SerializedName("response_code")
    int response_code;




    @SerializedName("button_name")
    String button_name;

    public String getButton_name() {
        return button_name;
    }

    public void setButton_name(String button_name) {
        this.button_name = button_name;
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

    public SocialDiarySinglePostDetails getSocialDiarySinglePostDetails() {
        return socialDiarySinglePostDetails;
    }

    public void setSocialDiarySinglePostDetails(SocialDiarySinglePostDetails socialDiarySinglePostDetails) {
        this.socialDiarySinglePostDetails = socialDiarySinglePostDetails;
    }
}
