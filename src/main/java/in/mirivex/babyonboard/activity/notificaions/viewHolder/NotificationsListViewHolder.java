/*
 * Looks up the message and date text views of one inflated notification row once, so the adapter
 * can set their text on each bind without searching the row's view tree again.
 */
package in.mirivex.babyonboard.activity.notificaions.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import in.mirivex.babyonboard.R;

/**
 * Caches the views of one notification row.
 */
public class NotificationsListViewHolder extends RecyclerView.ViewHolder {

    public TextView txNotificationMessage;
    public TextView txNotificationDate;

    public NotificationsListViewHolder(View itemView) {
        super(itemView);
        txNotificationMessage = (TextView) itemView.findViewById(R.id.txNotificationMessage);
        txNotificationDate = (TextView) itemView.findViewById(R.id.txNotificationDate);
    }
}
