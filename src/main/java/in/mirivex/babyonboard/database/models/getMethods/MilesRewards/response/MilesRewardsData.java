/*
 * Holds the product and FAQ lists that Gson reads from the "products" and "faq" keys of a
 * miles-rewards response. The getters and setters only pass the same list references in and out.
 */
package in.mirivex.babyonboard.database.models.getMethods.MilesRewards.response;

import com.google.gson.annotations.SerializedName;

import in.mirivex.babyonboard.database.models.getMethods.MilesRewards.response.faq.MilesQandA;
import in.mirivex.babyonboard.database.models.getMethods.MilesRewards.response.product.MilesProducts;

import java.util.List;

public class MilesRewardsData {
    /**
     * Stays null when the JSON has no "products" key, so callers should check it before iterating.
     */
    @SerializedName("products")
    List<MilesProducts> milesProductsList;


    @SerializedName("faq")
    List<MilesQandA> milesQandAList;



    public List<MilesProducts> getMilesProductsList() {
        return milesProductsList;
    }

    public void setMilesProductsList(List<MilesProducts> milesProductsList) {
        this.milesProductsList = milesProductsList;
    }

    public List<MilesQandA> getMilesQandAList() {
        return milesQandAList;
    }

    public void setMilesQandAList(List<MilesQandA> milesQandAList) {
        this.milesQandAList = milesQandAList;
    }
}
