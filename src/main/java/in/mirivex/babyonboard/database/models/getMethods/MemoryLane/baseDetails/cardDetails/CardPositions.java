/*
 * Holds one int for each card category under the suggestions_cards, family_cards, milestones_cards
 * and video_cards keys, plus a list under books_cards. These are the same keys MemoryLaneCards
 * uses for its card collections, and the values come straight from Gson with no range checks.
 */
package in.mirivex.babyonboard.database.models.getMethods.MemoryLane.baseDetails.cardDetails;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CardPositions {
    /**
     * An absent category key reads as 0, which cannot be told apart from an explicit 0 in the
     * payload.
     */
    @SerializedName("suggestions_cards")
    int suggestions_cards;
    @SerializedName("family_cards")
    int family_cards;
    @SerializedName("milestones_cards")
    int milestones_cards;
    @SerializedName("video_cards")
    int video_cards;

    /**
     * Books alone arrive as a list of entries rather than a single int.
     */
    @SerializedName("books_cards")
    List<BooksCardsPosition> booksCardsPositionList;

    public int getSuggestions_cards() {
        return suggestions_cards;
    }

    public void setSuggestions_cards(int suggestions_cards) {
        this.suggestions_cards = suggestions_cards;
    }

    public int getFamily_cards() {
        return family_cards;
    }

    public void setFamily_cards(int family_cards) {
        this.family_cards = family_cards;
    }

    public int getMilestones_cards() {
        return milestones_cards;
    }

    public void setMilestones_cards(int milestones_cards) {
        this.milestones_cards = milestones_cards;
    }

    public int getVideo_cards() {
        return video_cards;
    }

    public void setVideo_cards(int video_cards) {
        this.video_cards = video_cards;
    }

    public List<BooksCardsPosition> getBooksCardsPositionList() {
        return booksCardsPositionList;
    }

    public void setBooksCardsPositionList(List<BooksCardsPosition> booksCardsPositionList) {
        this.booksCardsPositionList = booksCardsPositionList;
    }
}
