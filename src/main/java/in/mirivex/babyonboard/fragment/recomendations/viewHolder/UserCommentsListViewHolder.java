/*
 * Caches the views of one comment row: the commenter's picture and name, the comment text and its
 * date, and the two containers around them. The lookups run once in the constructor, and any id
 * the row layout lacks leaves its field null for the binding code to handle.
 */
package in.mirivex.babyonboard.fragment.recomendations.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.mirivex.babyonboard.R;

public class UserCommentsListViewHolder extends RecyclerView.ViewHolder {

    public ImageView imgUser;
    public LinearLayout liComment, liUserComment;
    public TextView txUserName, txUserComment, txDate;

    public UserCommentsListViewHolder(View view) {
        super(view);
        liComment = (LinearLayout) view.findViewById(R.id.liComment);
        imgUser = (ImageView) view.findViewById(R.id.imgUser);
        liUserComment = (LinearLayout) view.findViewById(R.id.liUserComment);
        txUserName = (TextView) view.findViewById(R.id.txUserName);
        txUserComment = (TextView) view.findViewById(R.id.txUserComment);
        txDate = (TextView) view.findViewById(R.id.txDate);
    }
}
