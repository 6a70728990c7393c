/*
 * Keeps the views of one comment row: a user image, a name, the comment text and a date, plus two
 * containers. They are found once so each bind writes straight into them.
 */
package in.mirivex.babyonboard.fragment.memoryLane.mainFlow.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.mirivex.babyonboard.R;

public class MemoryLaneCommentsListViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout liComment;
    public ImageView imgUser;
    public LinearLayout liUserComment;
    public TextView txUserName;
    public TextView txUserComment;
    public TextView txDate;

    /**
     * An id absent from the row layout leaves its field null, and a view of another class makes
     * the cast throw ClassCastException.
     */
    public MemoryLaneCommentsListViewHolder(View itemView) {
        super(itemView);
        liComment = (LinearLayout)itemView.findViewById(R.id.liComment);
        imgUser = (ImageView)itemView.findViewById(R.id.imgUser);
        liUserComment = (LinearLayout)itemView.findViewById(R.id.liUserComment);
        txUserName = (TextView)itemView.findViewById(R.id.txUserName);
        txUserComment = (TextView)itemView.findViewById(R.id.txUserComment);
        txDate = (TextView)itemView.findViewById(R.id.txDate);
    }
}
