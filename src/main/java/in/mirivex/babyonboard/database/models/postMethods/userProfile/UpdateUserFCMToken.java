/*
 * Request body carrying one token string under the camelCase key firebaseToken, set through its
 * setter.
 */
package in.mirivex.babyonboard.database.models.postMethods.userProfile;

import com.google.gson.annotations.SerializedName;

public class UpdateUserFCMToken {

    @SerializedName("firebaseToken")
    String firebaseToken;

    public void setFirebaseToken(String firebaseToken) {
        this.firebaseToken = firebaseToken;
    }
}
