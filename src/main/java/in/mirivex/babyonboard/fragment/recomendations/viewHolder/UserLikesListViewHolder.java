/*
 * Holds the views of one row in a list of users who liked a post: the row container, the user's
 * picture and name. They are found once at construction and reused on every bind.
 */
package in.mirivex.babyonboard.fragment.recomendations.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.mirivex.babyonboard.R;

public class UserLikesListViewHolder extends RecyclerView.ViewHolder {

    public ImageView imgUser;
    public LinearLayout liLikes;
    public TextView txUserName;

    public UserLikesListViewHolder(View view) {
        super(view);
        liLikes = (LinearLayout) view.findViewById(R.id.liLikes);
        imgUser = (ImageView) view.findViewById(R.id.imgUser);
        txUserName = (TextView) view.findViewById(R.id.txUserName);
    }
}
