package in.mirivex.babyonboard.database.models.deleteMethods;

import com.google.gson.annotations.SerializedName;

/**
 * history names the kind of entry to delete, "height" or "weight", and historyId its _id.
 */
public class ChildHistoryModel {

    @SerializedName("child_id")
    String child_id;

    @SerializedName("history")
    String history;

    @SerializedName("historyId")
    String historyId;

    public void setChild_id(String child_id) {
        this.child_id = child_id;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    public String getHistoryId() {
        return historyId;
    }

    public void setHistoryId(String historyId) {
        this.historyId = historyId;
    }
}
