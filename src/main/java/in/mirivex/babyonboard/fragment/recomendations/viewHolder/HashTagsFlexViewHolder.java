/*
 * Holds the single hashtag text view of a list row, looked up once when the holder is created so
 * binding needs no repeated searches.
 */
package in.mirivex.babyonboard.fragment.recomendations.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import in.mirivex.babyonboard.R;

public class HashTagsFlexViewHolder extends RecyclerView.ViewHolder {

    public TextView txFlexHashTags;

    public HashTagsFlexViewHolder(View view) {
        super(view);
        txFlexHashTags = (TextView) view.findViewById(R.id.txFlexHashTags);
    }
}
