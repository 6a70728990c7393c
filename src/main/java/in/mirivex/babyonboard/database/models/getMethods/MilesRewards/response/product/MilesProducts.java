/*
 * One product of the miles rewards list. The id, name, picture and description are strings, and
 * miles_required is an int, so a missing cost reads as 0.
 */
package in.mirivex.babyonboard.database.models.getMethods.MilesRewards.response.product;

import com.google.gson.annotations.SerializedName;

public class MilesProducts {

    @SerializedName("_id")
    String _id;

    @SerializedName("product_name")
    String product_name;

    @SerializedName("miles_required")
    int miles_required;

    @SerializedName("pic")
    String pic;

    @SerializedName("description")
    String description;

    public String get_id() {
        return _id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public int getMiles_required() {
        return miles_required;
    }

    public String getPic() {
        return pic;
    }

    public String getDescription() {
        return description;
    }
}
