/*
 * Top-level reply whose data object Gson reads into a single UserDetailsData; the getter returns
 * null when data is absent.
 */
package in.mirivex.babyonboard.database.models.getMethods.userDetails;

import com.google.gson.annotations.SerializedName;

import in.mirivex.babyonboard.database.models.getMethods.userDetails.userDetailsData.UserDetailsData;

public class UserDetailsModel {

    @SerializedName("data")
    UserDetailsData userDetailsData;

    public UserDetailsData getUserDetailsData() {
        return userDetailsData;
    }
}
