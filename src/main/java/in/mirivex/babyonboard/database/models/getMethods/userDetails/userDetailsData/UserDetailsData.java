/*
 * Gathers one user's profile as Gson reads it from a single JSON object: the user object, the
 * babymiles_data block, the posts_data array, the following and follower blocks, and a tick flag.
 * Each nested object is parsed into its own model class, so callers reach the detail through
 * chained getters such as getMeFollowingData().getCount(). The accessors only read or replace
 * fields and do no checks.
 */
package in.mirivex.babyonboard.database.models.getMethods.userDetails.userDetailsData;

import com.google.gson.annotations.SerializedName;

import in.mirivex.babyonboard.database.models.getMethods.userDetails.userDetailsData.babyMilesData.BabyMilesData;
import in.mirivex.babyonboard.database.models.getMethods.userDetails.userDetailsData.meFollowing.MeFollowingData;
import in.mirivex.babyonboard.database.models.getMethods.userDetails.userDetailsData.myFollowers.MyFollowersData;
import in.mirivex.babyonboard.database.models.getMethods.userDetails.userDetailsData.postsData.PostsData;
import in.mirivex.babyonboard.database.models.getMethods.userDetails.userDetailsData.userPersonalDetails.UserPersonalDetails;

import java.util.List;

public class UserDetailsData {

    /**
     * Holds one UserPersonalDetails object, not a list, read from the user key.
     */
    @SerializedName("user")
    UserPersonalDetails userPersonalDetailses;

    @SerializedName("babymiles_data")
    BabyMilesData babyMilesData;

    /**
     * The only collection in this class; it is null, not empty, when posts_data is absent.
     */
    @SerializedName("posts_data")
    List<PostsData> postsDatas;

    /**
     * Each nested block here is null if its key is absent, so a chained call such as
     * getMyFollowersData().getCount() needs a null check first.
     */
    @SerializedName("me_following")
    MeFollowingData meFollowingData;

    @SerializedName("my_followers")
    MyFollowersData myFollowersData;

    /**
     * Null when tick is missing, so unboxing getTick() directly would throw NullPointerException.
     */
    @SerializedName("tick")
    Boolean tick;

    public Boolean getTick() {
        return tick;
    }

    public void setTick(Boolean tick) {
        this.tick = tick;
    }

    public UserPersonalDetails getUserPersonalDetailses() {
        return userPersonalDetailses;
    }

    public void setUserPersonalDetailses(UserPersonalDetails userPersonalDetailses) {
        this.userPersonalDetailses = userPersonalDetailses;
    }

    public BabyMilesData getBabyMilesData() {
        return babyMilesData;
    }

    public void setBabyMilesData(BabyMilesData babyMilesData) {
        this.babyMilesData = babyMilesData;
    }

    public List<PostsData> getPostsDatas() {
        return postsDatas;
    }

    public void setPostsDatas(List<PostsData> postsDatas) {
        this.postsDatas = postsDatas;
    }

    public MeFollowingData getMeFollowingData() {
        return meFollowingData;
    }

    public void setMeFollowingData(MeFollowingData meFollowingData) {
        this.meFollowingData = meFollowingData;
    }

    public MyFollowersData getMyFollowersData() {
        return myFollowersData;
    }

    public void setMyFollowersData(MyFollowersData myFollowersData) {
        this.myFollowersData = myFollowersData;
    }
}
