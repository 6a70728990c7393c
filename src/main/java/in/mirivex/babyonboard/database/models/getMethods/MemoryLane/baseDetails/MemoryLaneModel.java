/*
 * Wraps a memory-lane feed response: the status, success flag and response code describe the call,
 * the data key supplies the list of entries, and cards_position carries the card placement object.
 * Gson fills every field from the matching key, and the accessors pass those values straight
 * through.
 */
package in.mirivex.babyonboard.database.models.getMethods.MemoryLane.baseDetails;

import com.google.gson.annotations.SerializedName;

import in.mirivex.babyonboard.database.models.getMethods.MemoryLane.baseDetails.cardDetails.CardPositions;

import java.util.List;

public class MemoryLaneModel {
    @SerializedName("status")
    String status;

    @SerializedName("cards_position")
    CardPositions cardPositions;

    /**
     * success is a Boolean and stays null when absent, while response_code falls back to 0, so the
     * two defaults differ.
     */
    @SerializedName("success")
    Boolean success;

    @SerializedName("response_code")
    int response_code;

    @SerializedName("data")
    List<MemoryLaneDataDetails> memoryLaneDataDetailsList;

    public CardPositions getCardPositions() {
        return cardPositions;
    }

    public void setCardPositions(CardPositions cardPositions) {
        this.cardPositions = cardPositions;
    }

    public List<MemoryLaneDataDetails> getMemoryLaneDataDetailsList() {
        return memoryLaneDataDetailsList;
    }

    public void setMemoryLaneDataDetailsList(List<MemoryLaneDataDetails> memoryLaneDataDetailsList) {
        this.memoryLaneDataDetailsList = memoryLaneDataDetailsList;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public int getResponse_code() {
        return response_code;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }
}
