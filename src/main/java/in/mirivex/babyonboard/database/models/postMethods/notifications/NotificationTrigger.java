/*
 * Request body reporting a notification's read state, with the Gson keys is_read, notification_id
 * and source.
 */
package in.mirivex.babyonboard.database.models.postMethods.notifications;

import com.google.gson.annotations.SerializedName;

public class NotificationTrigger {

    /**
     * Read state travels as an int rather than a boolean. Because it is primitive, an instance
     * whose setter was never called sends 0.
     */
    @SerializedName("is_read")
    int is_read;

    @SerializedName("notification_id")
    String notification_id;

    @SerializedName("source")
    String source;


    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public String getNotification_id() {
        return notification_id;
    }

    public void setNotification_id(String notification_id) {
        this.notification_id = notification_id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
