/*
 * Holds the three text views of one post row, looked up once when the row view is made so
 * UserPostsListAdapter can rebind them cheaply.
 */
package in.mirivex.babyonboard.fragment.userProfile.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import in.mirivex.babyonboard.R;

/**
 * Caches the views of one post row on a profile.
 */
public class UserPostsListViewHolder extends RecyclerView.ViewHolder {

    public TextView txPostType;
    public TextView txPostTitle;
    public TextView txPostUserName;

    public UserPostsListViewHolder(View itemView) {
        super(itemView);
        // Each id must exist in item_user_post; otherwise the field stays null and setText fails
        // when the row is bound.
        txPostType = (TextView) itemView.findViewById(R.id.txPostType);
        txPostTitle = (TextView) itemView.findViewById(R.id.txPostTitle);
        txPostUserName = (TextView) itemView.findViewById(R.id.txPostUserName);
    }
}
