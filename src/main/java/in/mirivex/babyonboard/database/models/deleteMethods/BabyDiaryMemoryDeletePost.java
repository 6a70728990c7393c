/*
 * Request body with a single post_id key, which Gson fills from setPost_id.
 */
package in.mirivex.babyonboard.database.models.deleteMethods;

import com.google.gson.annotations.SerializedName;

public class BabyDiaryMemoryDeletePost {

    @SerializedName("post_id")
    String post_id;

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }
}
