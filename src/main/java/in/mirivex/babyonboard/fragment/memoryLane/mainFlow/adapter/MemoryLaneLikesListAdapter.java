/*
 * Turns a list of like records into RecyclerView rows, each showing the liker's username and a
 * round thumbnail loaded by Glide. Like the comments adapter, it keeps the caller's list and reads
 * it on every bind without changing it.
 */
package in.mirivex.babyonboard.fragment.memoryLane.mainFlow.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.database.models.getMethods.MemoryLane.likes.LikesDataDetails;
import in.mirivex.babyonboard.fragment.memoryLane.mainFlow.viewHolder.MemoryLineLikesListViewHolder;
import in.mirivex.babyonboard.helper.glideTransforms.GlideCircleTransform;
import in.mirivex.babyonboard.helper.textDrawable.TextDrawableFirstCharacter;

import java.util.List;

public class MemoryLaneLikesListAdapter extends RecyclerView.Adapter<MemoryLineLikesListViewHolder> {
    List<LikesDataDetails> likesDataDetailsList;
    Activity activity;

    public MemoryLaneLikesListAdapter(List<LikesDataDetails> likesDataDetailsList, Activity activity) {
        this.likesDataDetailsList = likesDataDetailsList;
        this.activity = activity;
    }

    @Override
    public MemoryLineLikesListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_user_likes, parent, false);
        return new MemoryLineLikesListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MemoryLineLikesListViewHolder holder, int position) {
        // The username is both the label and the seed of the letter drawable used as placeholder
        // and error image.
        String username = likesDataDetailsList.get(position).getUsername();
        holder.txUserName.setText(username);

        // A thumbnail that is missing or fails to load falls back to the size-30 round letter
        // drawable; images are decoded at 100 by 100 pixels and cropped to a circle.
        Glide.with(activity)
                .load(likesDataDetailsList.get(position).getThumbnailUrl())
                .error(TextDrawableFirstCharacter.imageRound(username, 30))
                .placeholder(TextDrawableFirstCharacter.imageRound(username, 30))
                .override(100, 100)
                .crossFade()
                .fitCenter()
                .bitmapTransform(new GlideCircleTransform(activity.getApplicationContext()))
                .into(holder.imgUser);
    }

    @Override
    public int getItemCount() {
        // Row count follows the list size, so an empty list renders nothing.
        return likesDataDetailsList.size();
    }
}
