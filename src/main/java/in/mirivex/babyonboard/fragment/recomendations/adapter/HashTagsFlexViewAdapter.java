/*
 * Shows each string from the given list as a tappable hashtag row inflated from
 * list_hash_tags_flex. Binding puts "#" before the trimmed string, and a tap passes the untrimmed
 * string to HelperClass.displayMessageOnScreen.
 */
package in.mirivex.babyonboard.fragment.recomendations.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.fragment.recomendations.viewHolder.HashTagsFlexViewHolder;
import in.mirivex.babyonboard.helper.HelperClass;

import java.util.List;

public class HashTagsFlexViewAdapter extends RecyclerView.Adapter<HashTagsFlexViewHolder> {

    List<String> stringList;
    Activity activity;
    String action;

    public HashTagsFlexViewAdapter(List<String> stringList, Activity activity, String action) {
        this.stringList = stringList;
        this.activity = activity;
        this.action = action;
    }

    @Override
    public HashTagsFlexViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_hash_tags_flex, viewGroup, false);

        return new HashTagsFlexViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HashTagsFlexViewHolder holder, final int position) {
        // Only the displayed text is trimmed, so an entry " sleep " shows as "#sleep" while the
        // tap message is still " sleep ".
        holder.txFlexHashTags.setText("#" + stringList.get(position).trim());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HelperClass.displayMessageOnScreen(activity, stringList.get(position), false);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is read from the given list each time, so changes to the list show only
        // after the adapter is notified.
        return stringList.size();
    }

}
