/*
 * Holds the images_required count from a card's extras object; Gson sets it, and a missing key
 * leaves it at 0.
 */
package in.mirivex.babyonboard.database.models.getMethods.MemoryLane.swipeCards;

import com.google.gson.annotations.SerializedName;

public class MemoryLaneCardsExtras {
    @SerializedName("images_required")
    int images_required;

    public int getImages_required() {
        return images_required;
    }

    public void setImages_required(int images_required) {
        this.images_required = images_required;
    }
}
