/*
 * Models one memory-lane post as Gson decodes it: id, creation time and type strings sit beside
 * nested counter, post and user-info objects and lists of comments and tags, each found under the
 * key named in its annotation. The accessors hand back the same objects and list references the
 * parser built, so a caller changing a returned list changes this model.
 */
package in.mirivex.babyonboard.database.models.getMethods.MemoryLane.baseDetails;

import com.google.gson.annotations.SerializedName;

import in.mirivex.babyonboard.database.models.getMethods.MemoryLane.baseDetails.comments.CommentsDetails;
import in.mirivex.babyonboard.database.models.getMethods.MemoryLane.baseDetails.counters.MemoryLaneCounter;
import in.mirivex.babyonboard.database.models.getMethods.MemoryLane.baseDetails.posts.MemoryLanePost;
import in.mirivex.babyonboard.database.models.getMethods.MemoryLane.baseDetails.userInfo.MemoryLaneUserInfo;

import java.util.List;

public class MemoryLaneDataForSinglePost {
    @SerializedName("_id")
    String _id;

    /**
     * created_at is kept as the raw string from the payload, and nothing here parses it.
     */
    @SerializedName("created_at")
    String created_at;

    public long getDateDifference() {
        return dateDifference;
    }

    public void setDateDifference(long dateDifference) {
        this.dateDifference = dateDifference;
    }

    /**
     * This field is declared below its accessors, but Gson maps by field, so its position does not
     * matter; a missing key leaves it at 0.
     */
    @SerializedName("dateDifference")
    long dateDifference;

    /**
     * Nested objects such as the counters stay null when their key is absent, so readers need a
     * null check before use.
     */
    @SerializedName(value = "counters")
    MemoryLaneCounter memoryLaneCounter;

    @SerializedName("comments")
    List<CommentsDetails> commentsDetailsList;

    public List<CommentsDetails> getCommentsDetailsList() {
        return commentsDetailsList;
    }

    public void setCommentsDetailsList(List<CommentsDetails> commentsDetailsList) {
        this.commentsDetailsList = commentsDetailsList;
    }

    @SerializedName(value = "post")
    MemoryLanePost memoryLanePost;

    @SerializedName(value = "user_info")
    MemoryLaneUserInfo memoryLaneUserInfo;

    @SerializedName(value = "post_type")
    String post_type;

    /**
     * tags is null, not empty, when the key is missing; an empty JSON array gives an empty list.
     */
    @SerializedName(value = "tags")
    List<String> tags;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public MemoryLaneCounter getMemoryLaneCounter() {
        return memoryLaneCounter;
    }

    public void setMemoryLaneCounter(MemoryLaneCounter memoryLaneCounter) {
        this.memoryLaneCounter = memoryLaneCounter;
    }

    public MemoryLanePost getMemoryLanePost() {
        return memoryLanePost;
    }

    public void setMemoryLanePost(MemoryLanePost memoryLanePost) {
        this.memoryLanePost = memoryLanePost;
    }

    public MemoryLaneUserInfo getMemoryLaneUserInfo() {
        return memoryLaneUserInfo;
    }

    public void setMemoryLaneUserInfo(MemoryLaneUserInfo memoryLaneUserInfo) {
        this.memoryLaneUserInfo = memoryLaneUserInfo;
    }

    public String getPost_type() {
        return post_type;
    }

    public void setPost_type(String post_type) {
        this.post_type = post_type;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

}
