/*
 * Top-level Gson model of a notifications response, made of success, response_code and the data
 * array whose elements become NotificationsDetails; the accessors only read or replace these three
 * fields.
 */
package in.mirivex.babyonboard.database.models.getMethods.notifications;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationsModel {

    /**
     * Held as a String rather than a Boolean, so it is null when the key is missing and needs a
     * string comparison, not a truth test.
     */
    @SerializedName("success")
    String success;

    @SerializedName("response_code")
    int response_code;

    /**
     * Null, not an empty list, when the response has no data key.
     */
    @SerializedName("data")
    List<NotificationsDetails> notificationsDetailsList;

    public String getSuccess() {
        return success;
    }

    public int getResponse_code() {
        return response_code;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }

    public List<NotificationsDetails> getNotificationsDetailsList() {
        return notificationsDetailsList;
    }

    public void setNotificationsDetailsList(List<NotificationsDetails> notificationsDetailsList) {
        this.notificationsDetailsList = notificationsDetailsList;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

}
