/*
 * A book offer card with title, button text and image_url strings. booktype and amount are ints,
 * so a missing key reads as 0.
 */
package in.mirivex.babyonboard.database.models.getMethods.MemoryLane.swipeCards;

import com.google.gson.annotations.SerializedName;

public class MemoryLaneCardsDetailsForBooks {

    @SerializedName("title")
    String title;

    @SerializedName("button")
    String button;

    @SerializedName("image_url")
    String image_url;

    @SerializedName("booktype")
    int booktype;

    @SerializedName("amount")
    int amount;

    public String getTitle() {
        return title;
    }

    public String getButton() {
        return button;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getBooktype() {
        return booktype;
    }

    public int getAmount() {
        return amount;
    }
}
