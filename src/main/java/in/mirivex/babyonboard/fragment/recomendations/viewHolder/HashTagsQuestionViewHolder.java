/*
 * Caches the hashtag text view for a question-and-answer row; an id missing from the row layout
 * leaves the field null.
 */
package in.mirivex.babyonboard.fragment.recomendations.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import in.mirivex.babyonboard.R;

public class HashTagsQuestionViewHolder extends RecyclerView.ViewHolder {

    public TextView txQandAHashTags;

    public HashTagsQuestionViewHolder(View view) {
        super(view);
        txQandAHashTags = (TextView) view.findViewById(R.id.txQandAHashTags);
    }
}
