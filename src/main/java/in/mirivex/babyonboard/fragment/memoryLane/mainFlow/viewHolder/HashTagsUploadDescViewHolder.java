/*
 * Caches the hashtag text view of one list row so binding code can set its text without searching
 * the row's views again.
 */
package in.mirivex.babyonboard.fragment.memoryLane.mainFlow.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import in.mirivex.babyonboard.R;

public class HashTagsUploadDescViewHolder extends RecyclerView.ViewHolder {
    public TextView txReccoHashTags;

    public HashTagsUploadDescViewHolder(View itemView) {
        super(itemView);
        txReccoHashTags = (TextView)itemView.findViewById(R.id.txReccoHashTags);
    }
}
