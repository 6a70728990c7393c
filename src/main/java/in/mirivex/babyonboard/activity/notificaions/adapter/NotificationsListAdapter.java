package in.mirivex.babyonboard.activity.notificaions.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.notificaions.viewHolder.NotificationsListViewHolder;
import in.mirivex.babyonboard.database.models.getMethods.notification.NotificationData;
import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.SessionManager;

import java.util.List;

/**
 * One row per notification with its text and relative time. Tapping a row opens the screen the
 * notification names, the same way a tap on the notification bar does, and tells the server that
 * the notification was opened.
 */
public class NotificationsListAdapter extends RecyclerView.Adapter<NotificationsListViewHolder> {

    List<NotificationData> notificationDataList;
    Activity activity;
    SessionManager sessionManager;

    public NotificationsListAdapter(List<NotificationData> notificationDataList, Activity activity, SessionManager sessionManager) {
        this.notificationDataList = notificationDataList;
        this.activity = activity;
        this.sessionManager = sessionManager;
    }

    @Override
    public NotificationsListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
        return new NotificationsListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NotificationsListViewHolder holder, final int position) {
        holder.txNotificationMessage.setText(notificationDataList.get(position).getMessage());
        holder.txNotificationDate.setText(FunctionsClass.getTimeAgoFunction(notificationDataList.get(position).getCreated_at()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationData notificationData = notificationDataList.get(position);
                // The web address and hash tag are stored as FCMMessageHandler stores them, because
                // the screens opened for those flags read them back from FunctionsClass.
                if (notificationData.getWeb_url() != null) {
                    FunctionsClass.putNotifyWebUrl(notificationData.getWeb_url());
                }
                if (notificationData.getHash_tag() != null) {
                    FunctionsClass.putNotifyHashTag(notificationData.getHash_tag());
                }
                FunctionsClass.sendNotificationTriggerEventToServer(sessionManager, "notification_list", notificationData.get_id());
                FunctionsClass.callNotifyIntent(activity, String.valueOf(notificationData.getPost_id()), String.valueOf(notificationData.getFlag()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return notificationDataList.size();
    }
}
