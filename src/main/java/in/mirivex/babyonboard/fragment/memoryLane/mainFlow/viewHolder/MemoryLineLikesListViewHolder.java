/*
 * Keeps the container, user image and user name views of one likes row, found once so binding
 * skips repeated lookups.
 */
package in.mirivex.babyonboard.fragment.memoryLane.mainFlow.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.mirivex.babyonboard.R;

public class MemoryLineLikesListViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout liLikes;
    public ImageView imgUser;
    public TextView txUserName;

    /**
     * A missing id leaves its field null rather than failing here.
     */
    public MemoryLineLikesListViewHolder(View itemView) {
        super(itemView);
        liLikes = (LinearLayout)itemView.findViewById(R.id.liLikes);
        imgUser = (ImageView)itemView.findViewById(R.id.imgUser);
        txUserName = (TextView)itemView.findViewById(R.id.txUserName);
    }
}
