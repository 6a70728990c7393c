/*
 * Summary of one post read by Gson: its _id, post_type and title, all strings left null when the
 * key is missing; there are no setters.
 */
package in.mirivex.babyonboard.database.models.getMethods.userDetails.userDetailsData.postsData;

import com.google.gson.annotations.SerializedName;

public class PostsData {

    @SerializedName("_id")
    String _id;

    @SerializedName("post_type")
    String post_type;

    @SerializedName("title")
    String title;

    public String get_id() {
        return _id;
    }

    public String getPost_type() {
        return post_type;
    }

    public String getTitle() {
        return title;
    }
}
