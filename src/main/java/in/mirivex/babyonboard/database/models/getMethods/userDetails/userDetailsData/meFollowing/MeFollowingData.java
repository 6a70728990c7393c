/*
 * Holds the accounts a user follows, as Gson reads them: a count and a data array of MeFollowing
 * entries, with plain accessors.
 */
package in.mirivex.babyonboard.database.models.getMethods.userDetails.userDetailsData.meFollowing;

import com.google.gson.annotations.SerializedName;

import in.mirivex.babyonboard.database.models.getMethods.userDetails.userDetailsData.meFollowing.meFollowing.MeFollowing;

import java.util.List;

public class MeFollowingData {

    /**
     * Taken from the JSON as sent and never checked against the list size; it is 0 when absent.
     */
    @SerializedName("count")
    int count;

    @SerializedName("data")
    List<MeFollowing> meFollowingList;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<MeFollowing> getMeFollowingList() {
        return meFollowingList;
    }

    public void setMeFollowingList(List<MeFollowing> meFollowingList) {
        this.meFollowingList = meFollowingList;
    }
}
