/*
 * Wraps a reply whose data array Gson reads into MyFollowers entries; same shape as
 * MeFollowingActivityModel, differing only in the element type.
 */
package in.mirivex.babyonboard.database.models.getMethods.userDetails.userDetailsData;

import com.google.gson.annotations.SerializedName;

import in.mirivex.babyonboard.database.models.getMethods.userDetails.userDetailsData.myFollowers.myFollowers.MyFollowers;

import java.util.List;

public class MyFollowersActivityModel {

    @SerializedName("data")
    List<MyFollowers> myFollowersList;

    public List<MyFollowers> getMyFollowersList() {
        return myFollowersList;
    }
}
