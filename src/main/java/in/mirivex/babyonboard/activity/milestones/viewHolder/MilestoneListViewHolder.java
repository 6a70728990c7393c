/*
 * Holds the views of one section row from list_milestones_row: the title, the completed count, the
 * container that MilestoneListAdapter fills with milestone cards, and the card and relative
 * layouts around them. The views are looked up once here so that binding does not search the
 * layout each time.
 */
package in.mirivex.babyonboard.activity.milestones.viewHolder;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.mirivex.babyonboard.R;

public class MilestoneListViewHolder extends RecyclerView.ViewHolder {
    public TextView txtitle, txNumber;
    public CardView cvMilestons;
    public RelativeLayout rlMilestones;
    /**
     * MilestoneListAdapter clears this container and adds one card for each milestone on every
     * bind.
     */
    public LinearLayout liMilestones;
    public MilestoneListViewHolder(View view) {
        super(view);
        liMilestones = (LinearLayout) view.findViewById(R.id.liMilestones);
        txtitle = (TextView) view.findViewById(R.id.txtitle);
        txNumber = (TextView) view.findViewById(R.id.txNumber);
        cvMilestons = (CardView) view.findViewById(R.id.cvMilestones);
        rlMilestones = (RelativeLayout) view.findViewById(R.id.rlMilestones);
    }
}
