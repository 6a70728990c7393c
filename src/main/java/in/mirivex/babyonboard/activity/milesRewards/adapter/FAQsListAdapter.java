/*
 * Feeds a RecyclerView with question-and-answer pairs. Each row inflates list_faqs, and binding
 * copies one MilesQandA's question and answer into the holder's two text views. The list is held
 * by reference, so its size at each call sets the row count.
 */
package in.mirivex.babyonboard.activity.milesRewards.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.milesRewards.viewHolder.FAQsListViewHolder;
import in.mirivex.babyonboard.database.models.getMethods.MilesRewards.response.faq.MilesQandA;

import java.util.List;

public class FAQsListAdapter extends RecyclerView.Adapter<FAQsListViewHolder> {

    List<MilesQandA> milesQandAList;
    Activity activity;

    public FAQsListAdapter(List<MilesQandA> milesQandAList,  Activity activity) {
        this.milesQandAList = milesQandAList;
        this.activity = activity;
    }

    @Override
    public FAQsListViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_faqs, parent, false);
        return new FAQsListViewHolder(itemView);
    }

    /**
     * The position indexes milesQandAList directly, so rows follow list order and the list must
     * not shrink between the count being read and binding.
     */
    @Override
    public void onBindViewHolder(FAQsListViewHolder holder, final int position) {

        holder.txFAQ.setText(milesQandAList.get(position).getQun());
        holder.txFAQAnswer.setText(milesQandAList.get(position).getAns());
    }

    @Override
    public int getItemCount() {
        return milesQandAList.size();
    }

}
