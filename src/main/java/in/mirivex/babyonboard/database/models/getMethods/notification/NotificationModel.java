/*
 * Wraps a reply whose data key holds an array of NotificationData; the list is null when data is
 * absent.
 */
package in.mirivex.babyonboard.database.models.getMethods.notification;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationModel {

    @SerializedName("data")
    List<NotificationData> notificationDataList;

    public List<NotificationData> getNotificationDataList() {
        return notificationDataList;
    }
}
