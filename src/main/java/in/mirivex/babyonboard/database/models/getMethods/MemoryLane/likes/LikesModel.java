/*
 * Response wrapper; Gson maps its data array to the list of LikesDataDetails, one entry per liker.
 */
package in.mirivex.babyonboard.database.models.getMethods.MemoryLane.likes;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LikesModel {

    @SerializedName("data")
    List<LikesDataDetails> likesDataDetailses;

    public List<LikesDataDetails> getLikesDataDetailses() {
        return likesDataDetailses;
    }
}
