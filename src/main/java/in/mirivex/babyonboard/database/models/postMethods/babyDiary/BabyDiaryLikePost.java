/*
 * Request body for liking a post, keyed by post_id and post_type; both are set through setters
 * before Gson serializes the object.
 */
package in.mirivex.babyonboard.database.models.postMethods.babyDiary;

import com.google.gson.annotations.SerializedName;

public class BabyDiaryLikePost {

    @SerializedName("post_id")
    String post_id;

    @SerializedName("post_type")
    String post_type;

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public void setPost_type(String post_type) {
        this.post_type = post_type;
    }
}
