/*
 * Keeps the one text view of a poll hashtag row, found once in the constructor and then reused
 * each time the row is rebound.
 */
package in.mirivex.babyonboard.fragment.recomendations.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import in.mirivex.babyonboard.R;

public class HashTagsPollsViewHolder extends RecyclerView.ViewHolder {

    public TextView txPollsHashTags;

    public HashTagsPollsViewHolder(View view) {
        super(view);
        txPollsHashTags = (TextView) view.findViewById(R.id.txPollsHashTags);
    }
}
