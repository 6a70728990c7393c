/*
 * One followed user as Gson reads it: id, name, picture, a miles count and cs. Babymiles is an int
 * and reads as 0 when missing, while the string fields stay null. Same fields and keys as
 * MyFollowers.
 */
package in.mirivex.babyonboard.database.models.getMethods.userDetails.userDetailsData.meFollowing.meFollowing;

import com.google.gson.annotations.SerializedName;

public class MeFollowing {

    @SerializedName("user_id")
    String user_id;

    @SerializedName("name")
    String name;

    @SerializedName("pic")
    String pic;

    @SerializedName("babymiles")
    int babymiles;

    @SerializedName("cs")
    String cs;

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public int getBabymiles() {
        return babymiles;
    }

    public String getCs() {
        return cs;
    }
}
