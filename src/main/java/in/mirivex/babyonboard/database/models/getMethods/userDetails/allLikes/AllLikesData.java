package in.mirivex.babyonboard.database.models.getMethods.userDetails.allLikes;

import com.google.gson.annotations.SerializedName;

/**
 * source is "reco" or "babydiary"; subitem_id is the liked answer's id, or "" for a like of the post itself.
 */
public class AllLikesData {

    @SerializedName("source")
    String source;

    @SerializedName("item_type")
    String item_type;

    @SerializedName("item_id")
    String item_id;

    @SerializedName("subitem_id")
    String subitem_id;

    public String getSource() {
        return source;
    }

    public String getItem_type() {
        return item_type;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getSubitem_id() {
        return subitem_id;
    }
}
