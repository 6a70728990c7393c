/*
 * Request body carrying a single feedback string under the feedback key, set through its setter.
 */
package in.mirivex.babyonboard.database.models.postMethods.userProfile;

import com.google.gson.annotations.SerializedName;

public class UpdateUserFeedBack {

    @SerializedName("feedback")
    String feedback;

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }
}
