/*
 * Stores the hashtag text view of a recommendations row, looked up once at construction so later
 * binding reads the field instead of searching.
 */
package in.mirivex.babyonboard.fragment.recomendations.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import in.mirivex.babyonboard.R;

public class HashTagsRecommendationsViewHolder extends RecyclerView.ViewHolder {

    public TextView txReccoHashTags;

    public HashTagsRecommendationsViewHolder(View view) {
        super(view);
        txReccoHashTags = (TextView) view.findViewById(R.id.txReccoHashTags);
    }
}
