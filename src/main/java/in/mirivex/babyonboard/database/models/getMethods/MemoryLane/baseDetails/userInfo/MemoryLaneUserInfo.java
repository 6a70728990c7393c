/*
 * Author of a feed post: the name and pic strings from the post's nested user_info object.
 */
package in.mirivex.babyonboard.database.models.getMethods.MemoryLane.baseDetails.userInfo;

import com.google.gson.annotations.SerializedName;

public class MemoryLaneUserInfo {

    @SerializedName("name")
    String name;

    @SerializedName("pic")
    String pic;

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }
}
