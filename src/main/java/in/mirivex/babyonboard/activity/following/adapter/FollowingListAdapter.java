/*
 * Binds each followed account to a row showing its name, a "BM" count, an image and a follow
 * button. The button's label and visibility depend on the row's cs value. Tapping the button sends
 * a UserFollowerModel through postFollower, which relabels the button on HTTP 200. Tapping the row
 * opens SecUserProfileActivity with the account's user_id.
 */
package in.mirivex.babyonboard.activity.following.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bumptech.glide.RequestManager;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.following.viewHolder.FollowingListViewHolder;
import in.mirivex.babyonboard.database.models.getMethods.userDetails.userDetailsData.meFollowing.meFollowing.MeFollowing;
import in.mirivex.babyonboard.database.models.postMethods.userProfile.UserFollowerModel;
import in.mirivex.babyonboard.fragment.userProfile.activity.SecUserProfileActivity;
import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.IntentFlow;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.helper.textDrawable.TextDrawableFirstCharacter;
import in.mirivex.babyonboard.rest.ApiInterface.ApiClient;
import in.mirivex.babyonboard.rest.ApiInterface.ApiInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowingListAdapter extends RecyclerView.Adapter<FollowingListViewHolder> {

    /**
     * The caller's list is stored as is, and getItemCount returns its size, so it must be
     * non-null.
     */
    List<MeFollowing> meFollowingList;
    /**
     * Used both as the image-loading context and as the starting point for opening the profile
     * screen.
     */
    Activity activity;
    SessionManager sessionManager;
    RequestManager mRequestManager;

    public FollowingListAdapter(List<MeFollowing> meFollowingList, Activity activity, SessionManager sessionManager, RequestManager mRequestManager) {
        this.meFollowingList = meFollowingList;
        this.activity = activity;
        this.sessionManager = sessionManager;
        this.mRequestManager = mRequestManager;
    }

    @Override
    public FollowingListViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing attachToRoot as false lets RecyclerView attach the row itself, while the parent
        // still supplies layout params for the XML root.
        View contactView = inflater.inflate(R.layout.list_following, parent, false);
        FollowingListViewHolder viewHolder = new FollowingListViewHolder(contactView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final FollowingListViewHolder holder, final int position) {

        final String name = meFollowingList.get(position).getName();
        holder.txFollowingName.setText(name);
        // For example, a babymiles value of 120 is shown as "120 BM".
        String bm = String.valueOf(meFollowingList.get(position).getBabymiles()) + " BM";
        holder.txFollowingBM.setText(bm);
        // An empty cs shows "Following", "me" hides the button, and any other value shows "+
        // Follow". Every branch sets both text and visibility because a recycled holder keeps its
        // state from the last row it showed.
        final String cs = meFollowingList.get(position).getCs();
        if (cs.equals("")) {
            holder.btFollow.setText("Following");
            holder.btFollow.setVisibility(View.VISIBLE);
        } else if (cs.equals("me")) {
            holder.btFollow.setText("+ Follow");
            holder.btFollow.setVisibility(View.GONE);
        } else {
            holder.btFollow.setText("+ Follow");
            holder.btFollow.setVisibility(View.VISIBLE);
        }

        // The last argument is a round drawable built from the name with size argument 30 by
        // TextDrawableFirstCharacter.
        FunctionsClass.loadImage(activity, mRequestManager,meFollowingList.get(position).getPic(), holder.imgFollowing, TextDrawableFirstCharacter.imageRound(name, 30));

        // The listener captures the cs read at bind time and sends it unchanged, along with source
        // "profile".
        holder.btFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user_id = meFollowingList.get(position).getUser_id();
                UserFollowerModel userFollowerModel = new UserFollowerModel();
                userFollowerModel.setUser_id(user_id);
                userFollowerModel.setCs(cs);
                userFollowerModel.setSource("profile");
                // The button is passed so that the response callback can relabel this row's view.
                postFollower(userFollowerModel, holder.btFollow);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The key here is "user_id", which is not the "userId" key that FollowingActivity
                // reads.
                bundle.putString("user_id", meFollowingList.get(position).getUser_id());
                IntentFlow.from(activity).with(bundle).to(SecUserProfileActivity.class);
            }
        });

    }

    @Override
    public int getItemCount() {
        return meFollowingList.size();
    }

    /**
     * Builds a fresh client from sessionManager for each request. Only status 200 changes the
     * button, relabelling it "Following". Other codes and network failures leave its text and
     * visibility as they were.
     */
    public void postFollower(UserFollowerModel userFollowerModel, final Button button) {

        ApiInterface apiInterface = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        Call<UserFollowerModel> postData = apiInterface.postUserFollower(userFollowerModel);

        postData.enqueue(new Callback<UserFollowerModel>() {
            @Override
            public void onResponse(Call<UserFollowerModel> call, Response<UserFollowerModel> response) {

                Log.d("dcs", String.valueOf(response.code()));

                if (response.code() == 200) {
                    button.setText("Following");
                }
            }

            @Override
            public void onFailure(Call<UserFollowerModel> call, Throwable t) {

            }
        });
    }
}
