/*
 * Request body for redeeming miles with email and version_code; unlike AddBabyModel, version_code
 * here is a string and is sent as a JSON string.
 */
package in.mirivex.babyonboard.database.models.postMethods.userProfile;

import com.google.gson.annotations.SerializedName;

public class BabyMilesRedeem {

    @SerializedName("email")
    String email;

    @SerializedName("version_code")
    String version_code;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }
}
