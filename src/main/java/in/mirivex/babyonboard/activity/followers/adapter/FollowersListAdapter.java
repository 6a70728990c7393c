/*
 * Binds each follower to a row with name, "BM" count, picture and a follow button whose label and
 * visibility come from the follower's cs value. A tap on the button posts a follow request
 * carrying the follower's user id, that cs and the source "profile". Only a 200 response changes
 * the label, to "Following". A tap elsewhere on the row opens SecUserProfileActivity with the
 * follower's id under "user_id". The session and the Glide manager come from the hosting screen,
 * so images and requests share its setup.
 */
package in.mirivex.babyonboard.activity.followers.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bumptech.glide.RequestManager;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.followers.viewHolder.FollowersListViewHolder;
import in.mirivex.babyonboard.database.models.getMethods.userDetails.userDetailsData.myFollowers.myFollowers.MyFollowers;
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

public class FollowersListAdapter extends RecyclerView.Adapter<FollowersListViewHolder> {

  List<MyFollowers> followersList;
  Activity activity;
  SessionManager sessionManager;
  RequestManager mRequestManager;

  public FollowersListAdapter(List<MyFollowers> followersList, Activity activity,
                              SessionManager sessionManager, RequestManager mRequestManager) {

    this.followersList = followersList;
    this.activity = activity;
    this.sessionManager = sessionManager;
    this.mRequestManager = mRequestManager;
  }

  @Override
  public FollowersListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.list_followers, parent, false);

    return new FollowersListViewHolder(view);

  }

  @Override
  public void onBindViewHolder(final FollowersListViewHolder holder, final int position) {


    String userName = followersList.get(position).getName();

    holder.txFollowerName.setText(userName);
    // The babymiles value gets a " BM" suffix, e.g. 120 becomes "120 BM".
    holder.txFollowerBM.setText(String.valueOf(followersList.get(position).getBabymiles()) + " BM");
    holder.txFollowerDescr.setText(followersList.get(position).getName());

    // cs is read once per bind and sent with the follow request as it is. A successful follow does
    // not change it, so a later rebind sets the label from this value again.
    final String cs = followersList.get(position).getCs();

    // "" shows a visible "Following" button, "me" hides the button, and any other value shows a
    // visible "+ Follow".
    if (cs.equals(""))
    {
      holder.btFollow.setText("Following");
      holder.btFollow.setVisibility(View.VISIBLE);
    }
    else if(cs.equals("me"))
    {
      holder.btFollow.setText("+ Follow");
      holder.btFollow.setVisibility(View.GONE);
    }
    else
    {
      holder.btFollow.setText("+ Follow");
      holder.btFollow.setVisibility(View.VISIBLE);
    }




    // The picture goes into imgFollower, together with a round drawable built from the name with
    // 30 as its size argument.
    FunctionsClass.loadImage(activity, mRequestManager, followersList.get(position).getPic(), holder
        .imgFollower, TextDrawableFirstCharacter.imageRound(userName, 30));

    holder.btFollow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // The user id is read at click time from the position captured when the row was bound.
        String user_id = followersList.get(position).getUser_id();

        UserFollowerModel userFollowerModel = new UserFollowerModel();
        userFollowerModel.setUser_id(user_id);
        userFollowerModel.setCs(cs);
        userFollowerModel.setSource("profile");
        postFollower(userFollowerModel, holder.btFollow);

      }
    });


    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        Bundle bundle = new Bundle();
        bundle.putString("user_id", followersList.get(position).getUser_id());
        // The key is "user_id", not the "userId" extra that FollowersActivity reads.
        IntentFlow.from(activity).with(bundle).to(SecUserProfileActivity.class);

      }
    });

  }

  @Override
  public int getItemCount() {
    return followersList.size();
  }

  public void postFollower(UserFollowerModel userFollowerModel, final Button btFollow) {

    ApiInterface apiInterface =
        ApiClient.getClient(sessionManager).create(ApiInterface.class);
    Call<UserFollowerModel> model = apiInterface.postUserFollower(userFollowerModel);
    model.enqueue(new Callback<UserFollowerModel>() {
      @Override
      public void onResponse(Call<UserFollowerModel> call, Response<UserFollowerModel> response) {

        // Every status code is logged under the tag "dcs" before it is checked.
        Log.d("dcs",String.valueOf(response.code()));

        // Only an exact 200 relabels the button. Other codes leave the label as it was.
        if (response.code() == 200) {
          btFollow.setText("Following");
        }
      }

      // A network failure leaves the label unchanged and shows nothing.
      @Override
      public void onFailure(Call<UserFollowerModel> call, Throwable t) {

      }
    });

  }

}
