/*
 * Like and comment counts of a post, read as ints, so a missing key leaves that count at 0.
 */
package in.mirivex.babyonboard.database.models.getMethods.MemoryLane.baseDetails.counters;

import com.google.gson.annotations.SerializedName;

public class MemoryLaneCounter {

    @SerializedName("likes")
    int likes;

    @SerializedName("comments")
    int comments;

    public int getLikes() {
        return likes;
    }

    public int getComments() {
        return comments;
    }
}
