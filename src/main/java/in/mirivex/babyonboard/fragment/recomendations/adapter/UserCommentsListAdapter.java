/*
 * Shows the comments on a post, each with the commenter's name, the comment text, a relative time
 * and a circular avatar. Tapping a row opens that commenter's profile through IntentFlow, unless
 * the adapter was built with cs equal to "me", in which case taps do nothing.
 */
package in.mirivex.babyonboard.fragment.recomendations.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.database.models.getMethods.SocialDiary.data.comments.CommentsDetails;
import in.mirivex.babyonboard.fragment.recomendations.viewHolder.UserCommentsListViewHolder;
import in.mirivex.babyonboard.fragment.userProfile.activity.SecUserProfileActivity;
import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.IntentFlow;
import in.mirivex.babyonboard.helper.glideTransforms.GlideCircleTransform;
import in.mirivex.babyonboard.helper.textDrawable.TextDrawableFirstCharacter;

import java.util.List;

public class UserCommentsListAdapter extends RecyclerView.Adapter<UserCommentsListViewHolder> {

    /**
     * cs applies to the whole list, so one value decides whether any row opens a profile.
     */
    String cs;
    Activity activity;
    List<CommentsDetails> commentsDetailsList;

    public UserCommentsListAdapter(List<CommentsDetails> commentsDetailsList, Activity activity, String cs) {
        this.commentsDetailsList = commentsDetailsList;
        this.activity = activity;
        this.cs = cs;
    }

    @Override
    public UserCommentsListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_user_comments, viewGroup, false);

        return new UserCommentsListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserCommentsListViewHolder holder, final int position) {

        String user_name = commentsDetailsList.get(position).getCommentsUserInfo().getName();
        holder.txUserName.setText(user_name);

        holder.txUserComment.setText(commentsDetailsList.get(position).getComment());
        // FunctionsClass.getTimeAgoFunction turns the creation time into a relative string.
        holder.txDate.setText(FunctionsClass.getTimeAgoFunction(commentsDetailsList.get(position).getCreated_at()));

        // The avatar is requested at 100 by 100 and cropped to a circle by GlideCircleTransform; a
        // round text drawable from the commenter's name shows while loading and if loading fails.
        Glide.with(activity).load(commentsDetailsList.get(position).getCommentsUserInfo().getPhoto())
                .error(TextDrawableFirstCharacter.imageRound(user_name, 30))
                .placeholder(TextDrawableFirstCharacter.imageRound(user_name, 30))
                .override(100, 100).crossFade().fitCenter()
                .bitmapTransform(new GlideCircleTransform(activity.getApplicationContext())).into(holder.imgUser);

        holder.liComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String user_id = commentsDetailsList.get(position).getUser_id();
                // The profile screen gets the commenter's id under the "user_id" key; the bundle
                // is built before the cs check, so when cs is "me" it is dropped.
                Bundle bundle = new Bundle();
                bundle.putString("user_id",user_id);
                if (!cs.equals("me")) {
                    IntentFlow.from(activity).with(bundle).to(SecUserProfileActivity.class);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return commentsDetailsList.size();
    }
}
