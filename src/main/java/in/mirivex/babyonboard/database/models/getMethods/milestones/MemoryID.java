package in.mirivex.babyonboard.database.models.getMethods.milestones;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of a milestone upload: the id of the new diary post.
 */
public class MemoryID {

    @SerializedName("post_id")
    String post_id;

    public String getPost_id() {
        return post_id;
    }
}
