/*
 * Wraps a reply whose data array Gson reads into MeFollowing entries; getMeFollowingList returns
 * the stored list field, or null when data is missing.
 */
package in.mirivex.babyonboard.database.models.getMethods.userDetails;

import com.google.gson.annotations.SerializedName;

import in.mirivex.babyonboard.database.models.getMethods.userDetails.userDetailsData.meFollowing.meFollowing.MeFollowing;

import java.util.List;

public class MeFollowingActivityModel {

    @SerializedName("data")
    List<MeFollowing> meFollowingList;

    public List<MeFollowing> getMeFollowingList() {
        return meFollowingList;
    }
}
