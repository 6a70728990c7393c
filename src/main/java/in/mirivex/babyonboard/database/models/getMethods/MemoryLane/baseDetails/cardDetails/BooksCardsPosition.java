/*
 * Holds one int read from the JSON key position; it reads 0 when the key is absent.
 */
package in.mirivex.babyonboard.database.models.getMethods.MemoryLane.baseDetails.cardDetails;

import com.google.gson.annotations.SerializedName;

public class BooksCardsPosition {

    @SerializedName("position")
    int position;

    public int getPosition() {
        return position;
    }
}
