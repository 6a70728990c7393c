/*
 * Holds the baby miles block of a user profile: a count read from the babymiles key and a
 * product_details object parsed into BabyMilesProductDetails, with plain getters and setters.
 */
package in.mirivex.babyonboard.database.models.getMethods.userDetails.userDetailsData.babyMilesData;

import com.google.gson.annotations.SerializedName;

import in.mirivex.babyonboard.database.models.getMethods.userDetails.userDetailsData.babyMilesData.BabyMilesProductsDetails.BabyMilesProductDetails;

public class BabyMilesData {

    /**
     * Defaults to 0 when babymiles is missing, so a missing count cannot be told apart from a real
     * zero.
     */
    @SerializedName("babymiles")
    int babyMilesCount;

    @SerializedName("product_details")
    BabyMilesProductDetails babyMilesProductDetails;

    public int getBabyMilesCount() {
        return babyMilesCount;
    }

    public void setBabyMilesCount(int babyMilesCount) {
        this.babyMilesCount = babyMilesCount;
    }

    public BabyMilesProductDetails getBabyMilesProductDetails() {
        return babyMilesProductDetails;
    }

    public void setBabyMilesProductDetails(BabyMilesProductDetails babyMilesProductDetails) {
        this.babyMilesProductDetails = babyMilesProductDetails;
    }
}
