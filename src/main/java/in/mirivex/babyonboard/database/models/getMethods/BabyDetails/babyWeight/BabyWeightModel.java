/*
 * Response wrapper; Gson maps its JSON data array to the list of BabyWeightHistory entries.
 */
package in.mirivex.babyonboard.database.models.getMethods.BabyDetails.babyWeight;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BabyWeightModel {

    @SerializedName("data")
    List<BabyWeightHistory> babyWeightHistoryList;

    public List<BabyWeightHistory> getBabyWeightHistoryList() {
        return babyWeightHistoryList;
    }
}
