/*
 * Holds the child views of one follower row, looked up once when the row is inflated, so that an
 * adapter can fill them on each bind without searching the view tree again.
 */
package in.mirivex.babyonboard.activity.followers.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.mirivex.babyonboard.R;

public class FollowersListViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout liFollower;
    public ImageView imgFollower;
    public LinearLayout liFollowerDetails;
    public TextView txFollowerName;
    public TextView txFollowerDescr;
    public TextView txFollowerBM;
    public Button btFollow;

    /**
     * Each view is looked up once per inflated row. A field stays null if the given layout has no
     * view with that id, and a cast throws if the view found is of a different type.
     */
    public FollowersListViewHolder(View itemView) {
        super(itemView);
        liFollower = (LinearLayout) itemView.findViewById(R.id.liFollower);
        imgFollower = (ImageView) itemView.findViewById(R.id.imgFollower);
        liFollowerDetails = (LinearLayout) itemView.findViewById(R.id.liFollowerDetails);
        txFollowerName = (TextView) itemView.findViewById(R.id.txFollowerName);
        txFollowerDescr = (TextView) itemView.findViewById(R.id.txFollowerDescr);
        txFollowerBM = (TextView) itemView.findViewById(R.id.txFollowerBM);
        btFollow = (Button) itemView.findViewById(R.id.btFollow);
    }
}
