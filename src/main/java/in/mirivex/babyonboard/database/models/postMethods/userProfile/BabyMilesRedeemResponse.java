/*
 * Reply to a redeem request; the response key is read into one string, null if absent.
 */
package in.mirivex.babyonboard.database.models.postMethods.userProfile;

import com.google.gson.annotations.SerializedName;

public class BabyMilesRedeemResponse {

    @SerializedName("response")
    String response;

    public String getResponse() {
        return response;
    }
}
