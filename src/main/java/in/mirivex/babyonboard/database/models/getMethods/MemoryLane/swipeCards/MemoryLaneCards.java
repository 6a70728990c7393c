/*
 * Decodes the swipe-card response: a status and response code, then one collection per card
 * category. Suggestions, family and milestones share one entry type in separate lists, books use
 * their own entry type, and video_cards maps to a single object rather than a list. Gson fills
 * each field by key, and the accessors expose the same references it built.
 */
package in.mirivex.babyonboard.database.models.getMethods.MemoryLane.swipeCards;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MemoryLaneCards {
    @SerializedName("status")
    String status;
    /**
     * response_code is 0 when the key is absent.
     */
    @SerializedName("response_code")
    int response_code;

    /**
     * These three lists share MemoryLaneCardsDetails, so code that handles one category's entries
     * can take any of them.
     */
    @SerializedName("suggestions_cards")
    List<MemoryLaneCardsDetails> memoryLaneCardsSuggestionList;

    @SerializedName("family_cards")
    List<MemoryLaneCardsDetails> memoryLaneCardsFamilyList;

    @SerializedName("milestones_cards")
    List<MemoryLaneCardsDetails> memoryLaneCardsMilestonesList;

    /**
     * Books need MemoryLaneCardsDetailsForBooks, a separate type, so they cannot be mixed into the
     * three lists above.
     */
    @SerializedName("books_cards")
    List<MemoryLaneCardsDetailsForBooks> memoryLaneCardsDetailsForBooks;

    /**
     * This is a single object, so a JSON array under video_cards would not fit this field and Gson
     * would reject the payload.
     */
    @SerializedName("video_cards")
    MemoryLaneCardsDetailsForVideos memoryLaneCardsDetailsForVideos;

    public List<MemoryLaneCardsDetailsForBooks> getMemoryLaneCardsDetailsForBooks() {
        return memoryLaneCardsDetailsForBooks;
    }

    public void setMemoryLaneCardsDetailsForBooks(List<MemoryLaneCardsDetailsForBooks> memoryLaneCardsDetailsForBooks) {
        this.memoryLaneCardsDetailsForBooks = memoryLaneCardsDetailsForBooks;
    }

    public MemoryLaneCardsDetailsForVideos getMemoryLaneCardsDetailsForVideos() {
        return memoryLaneCardsDetailsForVideos;
    }

    public void setMemoryLaneCardsDetailsForVideos(MemoryLaneCardsDetailsForVideos memoryLaneCardsDetailsForVideos) {
        this.memoryLaneCardsDetailsForVideos = memoryLaneCardsDetailsForVideos;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getResponse_code() {
        return response_code;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }

    public List<MemoryLaneCardsDetails> getMemoryLaneCardsSuggestionList() {
        return memoryLaneCardsSuggestionList;
    }

    public void setMemoryLaneCardsSuggestionList(List<MemoryLaneCardsDetails> memoryLaneCardsSuggestionList) {
        this.memoryLaneCardsSuggestionList = memoryLaneCardsSuggestionList;
    }

    public List<MemoryLaneCardsDetails> getMemoryLaneCardsFamilyList() {
        return memoryLaneCardsFamilyList;
    }

    public void setMemoryLaneCardsFamilyList(List<MemoryLaneCardsDetails> memoryLaneCardsFamilyList) {
        this.memoryLaneCardsFamilyList = memoryLaneCardsFamilyList;
    }

    public List<MemoryLaneCardsDetails> getMemoryLaneCardsMilestonesList() {
        return memoryLaneCardsMilestonesList;
    }

    public void setMemoryLaneCardsMilestonesList(List<MemoryLaneCardsDetails> memoryLaneCardsMilestonesList) {
        this.memoryLaneCardsMilestonesList = memoryLaneCardsMilestonesList;
    }
}
