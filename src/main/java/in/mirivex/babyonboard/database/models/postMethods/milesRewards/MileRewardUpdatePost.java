/*
 * Single-field request body that sends a product id under the product_id key. If the setter is
 * never called, the field stays null.
 */
package in.mirivex.babyonboard.database.models.postMethods.milesRewards;

import com.google.gson.annotations.SerializedName;

public class MileRewardUpdatePost {

    @SerializedName("product_id")
    String product_id;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }
}
