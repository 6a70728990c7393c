/*
 * Holds the four views of one reward row, found once when the row is inflated from
 * list_miles_rewards. The adapter sets the name, miles text and picture on them and attaches its
 * click listener to liRewards.
 */
package in.mirivex.babyonboard.activity.milesRewards.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.mirivex.babyonboard.R;

public class MilesRewardsListViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout liRewards;
    public TextView txRewardHeader;
    public ImageView imgReward;
    public TextView txRewardDesc;

    public MilesRewardsListViewHolder(View view) {
        super(view);

        // The whole-row container; its click selects the reward, and the cast assumes the id is a
        // LinearLayout.
        liRewards = (LinearLayout) view.findViewById(R.id.liRewards);
        txRewardHeader = (TextView) view.findViewById(R.id.txRewardHeader);
        imgReward = (ImageView) view.findViewById(R.id.imgReward);
        txRewardDesc = (TextView) view.findViewById(R.id.txRewardDesc);
    }
}
