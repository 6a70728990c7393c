/*
 * Response wrapper; Gson maps its JSON data array to the list of BabyHeightHistory entries.
 */
package in.mirivex.babyonboard.database.models.getMethods.BabyDetails.babyHeight;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BabyHeightModel {

    @SerializedName("data")
    List<BabyHeightHistory> babyHeightHistoryList;

    public List<BabyHeightHistory> getBabyHeightHistoryList() {
        return babyHeightHistoryList;
    }
}
