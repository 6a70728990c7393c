/*
 * Gson model of one swipe card. Its texts and image are strings, button_visibility and action are
 * ints, and the nested extras object becomes MemoryLaneCardsExtras.
 */
package in.mirivex.babyonboard.database.models.getMethods.MemoryLane.swipeCards;

import com.google.gson.annotations.SerializedName;

/**
 * One suggestion, family or milestone card. button_visibility 1 shows the button; action tells what a tap opens.
 */
public class MemoryLaneCardsDetails {

    @SerializedName("title")
    String title;

    @SerializedName("value")
    String value;

    @SerializedName("secondary_text")
    String secondary_text;

    @SerializedName("button")
    String button;

    /**
     * An int, so a card without this key reads 0 rather than 1.
     */
    @SerializedName("button_visibility")
    int button_visibility;

    @SerializedName("image")
    String image;

    /**
     * Also an int that reads 0 when the key is absent; this class does not check its value.
     */
    @SerializedName("action")
    int action;

    /**
     * Null when the card has no extras key, so callers have to check it before reading from it.
     */
    @SerializedName("extras")
    MemoryLaneCardsExtras memoryLaneCardsExtras;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public String getSecondary_text() {
        return secondary_text;
    }

    public String getButton() {
        return button;
    }

    public int getButton_visibility() {
        return button_visibility;
    }

    public String getImage() {
        return image;
    }

    public int getAction() {
        return action;
    }

    public MemoryLaneCardsExtras getMemoryLaneCardsExtras() {
        return memoryLaneCardsExtras;
    }
}
