/*
 * Keeps the views of one baby profile row (an image, a name and an overlay layout), found once
 * when the row is created.
 */
package in.mirivex.babyonboard.fragment.memoryLane.mainFlow.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.mirivex.babyonboard.R;

public class UploadBabyProfilesListViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout liBabyProfiles;
    public ImageView imgBabyProfiles;
    public TextView txBabyName;
    public RelativeLayout rlOverlay;

    /**
     * rlOverlay is a RelativeLayout whose visibility can be switched per item. Reused holders keep
     * whatever state the last bind left.
     */
    public UploadBabyProfilesListViewHolder(View itemView) {
        super(itemView);
        liBabyProfiles = (LinearLayout)itemView.findViewById(R.id.liBabyProfiles);
        imgBabyProfiles = (ImageView)itemView.findViewById(R.id.imgBabyProfiles);
        txBabyName = (TextView)itemView.findViewById(R.id.txBabyName);
        rlOverlay = (RelativeLayout)itemView.findViewById(R.id.rlOverlay);
    }
}
