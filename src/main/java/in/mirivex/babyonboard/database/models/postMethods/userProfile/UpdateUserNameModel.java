/*
 * Request body with one string sent under the camelCase key userName, not user_name.
 */
package in.mirivex.babyonboard.database.models.postMethods.userProfile;

import com.google.gson.annotations.SerializedName;

public class UpdateUserNameModel {

    @SerializedName("userName")
    String userName;

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
