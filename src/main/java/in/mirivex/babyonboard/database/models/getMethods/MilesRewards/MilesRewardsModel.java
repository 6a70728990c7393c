/*
 * Response wrapper whose data key holds a single object, not a list, mapped to MilesRewardsData.
 */
package in.mirivex.babyonboard.database.models.getMethods.MilesRewards;

import com.google.gson.annotations.SerializedName;

import in.mirivex.babyonboard.database.models.getMethods.MilesRewards.response.MilesRewardsData;

public class MilesRewardsModel {

    @SerializedName("data")
    MilesRewardsData milesRewardsData;

    public MilesRewardsData getMilesRewardsData() {
        return milesRewardsData;
    }
}
