/*
 * Request body for one weight history entry of a child, keyed child_id, weight and history_date.
 * Weight and date are both strings, so their units and date format are whatever the caller puts
 * in; nothing here converts or validates them.
 */
package in.mirivex.babyonboard.database.models.postMethods.babyWeight;

import com.google.gson.annotations.SerializedName;

public class BabyWeightHistoryPost {

    @SerializedName("child_id")
    String childId;

    @SerializedName("weight")
    String weight;

    @SerializedName("history_date")
    String history_date;

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getHistory_date() {
        return history_date;
    }

    public void setHistory_date(String history_date) {
        this.history_date = history_date;
    }
}
