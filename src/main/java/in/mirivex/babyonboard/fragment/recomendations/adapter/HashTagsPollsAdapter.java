/*
 * Builds row holders from the list_hash_tags_poll layout, but it reports an item count of zero and
 * binds nothing, so a RecyclerView given this adapter draws no rows.
 */
package in.mirivex.babyonboard.fragment.recomendations.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.fragment.recomendations.viewHolder.HashTagsPollsViewHolder;

public class HashTagsPollsAdapter extends RecyclerView.Adapter<HashTagsPollsViewHolder> {
    @Override
    public HashTagsPollsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_hash_tags_poll, viewGroup, false);

        return new HashTagsPollsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HashTagsPollsViewHolder holder, int i) {


    }

    @Override
    public int getItemCount() {
        // With zero items, RecyclerView calls neither onCreateViewHolder nor onBindViewHolder.
        return 0;
    }
}
