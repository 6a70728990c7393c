/*
 * Holds a user's followers, as Gson reads them: a count and a data array of MyFollowers entries,
 * with plain accessors.
 */
package in.mirivex.babyonboard.database.models.getMethods.userDetails.userDetailsData.myFollowers;

import com.google.gson.annotations.SerializedName;

import in.mirivex.babyonboard.database.models.getMethods.userDetails.userDetailsData.myFollowers.myFollowers.MyFollowers;

import java.util.List;

public class MyFollowersData {

    /**
     * Taken from the JSON as sent and never checked against the list size; it is 0 when absent.
     */
    @SerializedName("count")
    int count;

    @SerializedName("data")
    List<MyFollowers> myFollowersList;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<MyFollowers> getMyFollowersList() {
        return myFollowersList;
    }

    public void setMyFollowersList(List<MyFollowers> myFollowersList) {
        this.myFollowersList = myFollowersList;
    }
}
