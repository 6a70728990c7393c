/*
 * Response wrapper whose data key holds one object, not an array, mapped to
 * MemoryLaneDataForSinglePost.
 */
package in.mirivex.babyonboard.database.models.getMethods.MemoryLane.baseDetails;

import com.google.gson.annotations.SerializedName;

public class MemoryLaneModelSinglePost {

    @SerializedName("data")
    MemoryLaneDataForSinglePost memoryLaneDataForSinglePost;

    public MemoryLaneDataForSinglePost getMemoryLaneDataForSinglePost() {
        return memoryLaneDataForSinglePost;
    }
}
