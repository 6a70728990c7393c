/*
 * Wraps a reply whose data array holds AllLikesData entries; the list is null when data is
 * missing.
 */
package in.mirivex.babyonboard.database.models.getMethods.userDetails.allLikes;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllLikes {

    @SerializedName("data")
    List<AllLikesData> allLikesDataList;

    public List<AllLikesData> getAllLikesDataList() {
        return allLikesDataList;
    }
}
