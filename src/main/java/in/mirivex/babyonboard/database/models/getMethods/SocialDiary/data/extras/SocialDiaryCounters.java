/*
 * Like and comment counts of a post; Gson leaves either at 0 when its key is missing, so 0 can
 * also mean absent.
 */
package in.mirivex.babyonboard.database.models.getMethods.SocialDiary.data.extras;

import com.google.gson.annotations.SerializedName;

public class SocialDiaryCounters {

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
