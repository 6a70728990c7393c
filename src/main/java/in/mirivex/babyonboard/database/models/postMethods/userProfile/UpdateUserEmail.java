/*
 * Request body with a single email field, written by Gson under the email key.
 */
package in.mirivex.babyonboard.database.models.postMethods.userProfile;

import com.google.gson.annotations.SerializedName;

public class UpdateUserEmail {

    @SerializedName("email")
    String email;

    public void setEmail(String email) {
        this.email = email;
    }
}
