/*
 * Holds the child views of one following row, looked up once when the row is inflated, so that
 * FollowingListAdapter can fill them on each bind without searching the view tree again.
 */
package in.mirivex.babyonboard.activity.following.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.mirivex.babyonboard.R;

public class FollowingListViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout liFollowing;
    public ImageView imgFollowing;
    public LinearLayout liFollowingDetails;
    public TextView txFollowingName;
    public TextView txFollowingDescr;
    public TextView txFollowingBM;
    public Button btFollow;

    /**
     * Each view is looked up once per inflated row. A field stays null if the given layout has no
     * view with that id, and a cast throws if the view found is of a different type.
     */
    public FollowingListViewHolder(View itemView) {
        super(itemView);
        liFollowing = (LinearLayout) itemView.findViewById(R.id.liFollowing);
        imgFollowing = (ImageView) itemView.findViewById(R.id.imgFollowing);
        liFollowingDetails = (LinearLayout) itemView.findViewById(R.id.liFollowingDetails);
        txFollowingName = (TextView) itemView.findViewById(R.id.txFollowingName);
        txFollowingDescr = (TextView) itemView.findViewById(R.id.txFollowingDescr);
        txFollowingBM = (TextView) itemView.findViewById(R.id.txFollowingBM);
        btFollow = (Button) itemView.findViewById(R.id.btFollow);
    }
}
