/*
 * Gson reads the flat keys into strings and a long, and reads the nested counters, post and
 * user_info objects into MemoryLaneCounter, MemoryLanePost and MemoryLaneUserInfo. Callers
 * therefore reach the like count, the picture or the author name through one extra getter.
 */
package in.mirivex.babyonboard.database.models.getMethods.MemoryLane.baseDetails;

import com.google.gson.annotations.SerializedName;

import in.mirivex.babyonboard.database.models.getMethods.MemoryLane.baseDetails.counters.MemoryLaneCounter;
import in.mirivex.babyonboard.database.models.getMethods.MemoryLane.baseDetails.posts.MemoryLanePost;
import in.mirivex.babyonboard.database.models.getMethods.MemoryLane.baseDetails.userInfo.MemoryLaneUserInfo;

import java.util.List;

/**
 * One post of the memory feed. The keys are those of MemoryLaneDataForSinglePost, plus the author's user_id.
 */
public class MemoryLaneDataDetails {

    @SerializedName("_id")
    String _id;

    @SerializedName("user_id")
    String user_id;

    @SerializedName("post_type")
    String post_type;

    /**
     * List of tag strings; it is null when the key is absent.
     */
    @SerializedName("tags")
    List<String> tags;

    /**
     * Read as a long, so a post without this key reports 0 rather than null.
     */
    @SerializedName("dateDifference")
    long dateDifference;

    /**
     * The nested like and comment counts; the getter returns null when the counters key is
     * missing, so check it before reading the counts.
     */
    @SerializedName("counters")
    MemoryLaneCounter memoryLaneCounter;

    @SerializedName("post")
    MemoryLanePost memoryLanePost;

    @SerializedName("user_info")
    MemoryLaneUserInfo memoryLaneUserInfo;

    public String get_id() {
        return _id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getPost_type() {
        return post_type;
    }

    public List<String> getTags() {
        return tags;
    }

    public long getDateDifference() {
        return dateDifference;
    }

    public MemoryLaneCounter getMemoryLaneCounter() {
        return memoryLaneCounter;
    }

    public MemoryLanePost getMemoryLanePost() {
        return memoryLanePost;
    }

    public MemoryLaneUserInfo getMemoryLaneUserInfo() {
        return memoryLaneUserInfo;
    }
}
