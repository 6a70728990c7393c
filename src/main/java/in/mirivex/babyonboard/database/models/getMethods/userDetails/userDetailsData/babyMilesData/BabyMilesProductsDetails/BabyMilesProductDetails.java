/*
 * One redeemable product read by Gson: name, picture, description and the number of miles it
 * requires. Its JSON key milesRequired is camelCase, unlike the snake_case keys in most of these
 * models.
 */
package in.mirivex.babyonboard.database.models.getMethods.userDetails.userDetailsData.babyMilesData.BabyMilesProductsDetails;

import com.google.gson.annotations.SerializedName;

public class BabyMilesProductDetails {

    @SerializedName("name")
    String name;

    /**
     * An int, so a missing key reads as 0.
     */
    @SerializedName("milesRequired")
    int milesRequired;

    @SerializedName("pic")
    String pic;

    @SerializedName("description")
    String description;

    public String getName() {
        return name;
    }

    public int getMilesRequired() {
        return milesRequired;
    }

    public String getPic() {
        return pic;
    }

    public String getDescription() {
        return description;
    }
}
