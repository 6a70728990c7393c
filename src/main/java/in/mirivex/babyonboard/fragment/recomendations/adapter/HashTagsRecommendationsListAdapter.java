/*
 * Builds row holders from the list_hash_tags_recomendations layout; the item count is fixed at
 * zero and onBindViewHolder does nothing, so the list it backs stays empty.
 */
package in.mirivex.babyonboard.fragment.recomendations.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.fragment.recomendations.viewHolder.HashTagsRecommendationsViewHolder;

public class HashTagsRecommendationsListAdapter extends RecyclerView.Adapter<HashTagsRecommendationsViewHolder> {
    @Override
    public HashTagsRecommendationsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_hash_tags_recomendations, viewGroup, false);

        // Each holder wraps a view inflated with attachToRoot false, which leaves RecyclerView to
        // attach it itself.
        return new HashTagsRecommendationsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HashTagsRecommendationsViewHolder holder, int i) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
