/*
 * Turns a list of comment records into RecyclerView rows, one per comment. Each row shows the
 * commenter's name, the comment text, a relative time from FunctionsClass.getTimeAgoFunction and a
 * round avatar loaded by Glide. The adapter keeps the list it is given and reads it on every bind
 * without changing it, so the caller must notify the adapter after editing that list.
 */
package in.mirivex.babyonboard.fragment.memoryLane.mainFlow.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.database.models.getMethods.MemoryLane.baseDetails.comments.CommentsDetails;
import in.mirivex.babyonboard.fragment.memoryLane.mainFlow.viewHolder.MemoryLaneCommentsListViewHolder;
import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.glideTransforms.GlideCircleTransform;
import in.mirivex.babyonboard.helper.textDrawable.TextDrawableFirstCharacter;

import java.util.List;

public class MemoryLaneCommentsListAdapter extends RecyclerView.Adapter<MemoryLaneCommentsListViewHolder> {
    List<CommentsDetails> commentsDetailsList;
    Activity activity;

    public MemoryLaneCommentsListAdapter(List<CommentsDetails> commentsDetailsList, Activity activity) {
        this.commentsDetailsList = commentsDetailsList;
        this.activity = activity;
    }

    @Override
    public MemoryLaneCommentsListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_user_comments, parent, false);
        return new MemoryLaneCommentsListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MemoryLaneCommentsListViewHolder holder, final int position) {
        // The name is read once and used twice: as the row label and as the seed of the
        // initial-letter drawable that Glide shows while the photo loads or if it fails.
        String name = commentsDetailsList.get(position).getCommentsUserInfo().getName();
        holder.txUserName.setText(name);
        holder.txUserComment.setText(commentsDetailsList.get(position).getComment());
        holder.txDate.setText(FunctionsClass.getTimeAgoFunction(commentsDetailsList.get(position).getCreated_at()));

        // Placeholder and error are both round letter drawables of size 30, so a missing or broken
        // photo URL still shows an avatar; override(100, 100) decodes at 100 by 100 pixels before
        // GlideCircleTransform crops the result to a circle.
        Glide.with(activity)
                .load(commentsDetailsList.get(position).getCommentsUserInfo().getPhoto())
                .error(TextDrawableFirstCharacter.imageRound(name, 30))
                .placeholder(TextDrawableFirstCharacter.imageRound(name, 30))
                .override(100, 100)
                .crossFade()
                .fitCenter()
                .bitmapTransform(new GlideCircleTransform(activity.getApplicationContext()))
                .into(holder.imgUser);
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list, so an empty list shows no rows.
        return commentsDetailsList.size();
    }
}
