/*
 * Request body recording one height entry for a child, serialized by Gson under the keys child_id,
 * height and history_date. The Java field childId differs from its key child_id, and the
 * annotation, not the field name, decides the key.
 */
package in.mirivex.babyonboard.database.models.postMethods.babyHeight;

import com.google.gson.annotations.SerializedName;

public class BabyHeightHistoryPost {

    @SerializedName("child_id")
    String childId;

    @SerializedName("height")
    String height;

    @SerializedName("history_date")
    String history_date;

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getHistory_date() {
        return history_date;
    }

    public void setHistory_date(String history_date) {
        this.history_date = history_date;
    }
}
