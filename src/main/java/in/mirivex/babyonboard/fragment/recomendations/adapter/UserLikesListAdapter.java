/*
 * Lists the users who liked an item, each with a username and a circular thumbnail. Tapping a row
 * opens SecUserProfileActivity for that user unless the item's own cs value is "me".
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
import in.mirivex.babyonboard.database.models.getMethods.MemoryLane.likes.LikesDataDetails;
import in.mirivex.babyonboard.fragment.recomendations.viewHolder.UserLikesListViewHolder;
import in.mirivex.babyonboard.fragment.userProfile.activity.SecUserProfileActivity;
import in.mirivex.babyonboard.helper.IntentFlow;
import in.mirivex.babyonboard.helper.glideTransforms.GlideCircleTransform;
import in.mirivex.babyonboard.helper.textDrawable.TextDrawableFirstCharacter;

import java.util.List;

public class UserLikesListAdapter extends RecyclerView.Adapter<UserLikesListViewHolder> {

    Activity activity;
    List<LikesDataDetails> likesDataDetailsList;

    public UserLikesListAdapter(List<LikesDataDetails> likesDataDetailsList, Activity activity) {
        this.likesDataDetailsList = likesDataDetailsList;
        this.activity = activity;
    }

    @Override
    public UserLikesListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_user_likes, viewGroup, false);


        return new UserLikesListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserLikesListViewHolder holder, final int position) {

        // The username both fills the label and seeds the round text drawable that Glide uses as
        // placeholder and error image.
        String user_name = likesDataDetailsList.get(position).getUsername();
        holder.txUserName.setText(user_name);

        // The thumbnail is requested at 100 by 100 and drawn as a circle through
        // GlideCircleTransform, which uses the application context.
        Glide.with(activity).load(likesDataDetailsList.get(position).getThumbnailUrl())
                .error(TextDrawableFirstCharacter.imageRound(user_name, 30))
                .placeholder(TextDrawableFirstCharacter.imageRound(user_name, 30))
                .override(100, 100).crossFade().fitCenter()
                .bitmapTransform(new GlideCircleTransform(activity.getApplicationContext())).into(holder.imgUser);

        holder.liLikes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String user_id = likesDataDetailsList.get(position).getUser_id();
                Bundle bundle = new Bundle();
                bundle.putString("user_id",user_id);
                // The check is per row: unlike the comments list, each liker carries its own cs
                // value. Only rows marked "me" ignore taps, while all others open the profile with
                // the user's id under "user_id".
                if (!likesDataDetailsList.get(position).getCs().equals("me")) {
                    IntentFlow.from(activity).with(bundle).to(SecUserProfileActivity.class);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Rows come straight from the given list, so edits to it show only after the adapter is
        // notified.
        return likesDataDetailsList.size();
    }
}
