/*
 * One user who liked a post. user_id, username, thumbnailUrl and cs are strings copied unchecked
 * from the JSON keys of the same names.
 */
package in.mirivex.babyonboard.database.models.getMethods.MemoryLane.likes;

import com.google.gson.annotations.SerializedName;

public class LikesDataDetails {

    @SerializedName("user_id")
    String user_id;

    @SerializedName("username")
    String username;

    @SerializedName("thumbnailUrl")
    String thumbnailUrl;

    @SerializedName("cs")
    String cs;

    public String getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getCs() {
        return cs;
    }
}
