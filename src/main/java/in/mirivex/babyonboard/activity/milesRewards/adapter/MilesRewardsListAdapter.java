/*
 * Lists reward products in a RecyclerView and lets a tap on a row choose that product. Binding
 * fills each row's name, required-miles text and picture. The row's click listener gathers the
 * product's id and details and hands them to updateMilesReward. That method shows the shared
 * loader and posts the id through the API client. On an HTTP 200 response it writes the chosen
 * product into the header, description and image views that the constructor received from the
 * hosting screen, outside the list.
 */
package in.mirivex.babyonboard.activity.milesRewards.adapter;

import android.app.Activity;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.milesRewards.viewHolder.MilesRewardsListViewHolder;
import in.mirivex.babyonboard.database.models.getMethods.MilesRewards.response.product.MilesProducts;
import in.mirivex.babyonboard.database.models.postMethods.milesRewards.MileRewardUpdatePost;
import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.HelperClass;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.helper.textDrawable.TextDrawableFirstCharacter;
import in.mirivex.babyonboard.rest.ApiInterface.ApiClient;
import in.mirivex.babyonboard.rest.ApiInterface.ApiInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MilesRewardsListAdapter extends RecyclerView.Adapter<MilesRewardsListViewHolder> {

    List<MilesProducts> milesProductsList;
    Activity activity;
    SessionManager sessionManager;
    /**
     * rlLoader, txRewardHeader, txRewardDesc and imgReward belong to the hosting screen rather
     * than to any row; only updateMilesReward changes them.
     */
    RelativeLayout rlLoader;
    TextView txRewardHeader;
    TextView txRewardDesc;
    ImageView imgReward;
    /**
     * Used only for row pictures; the summary image after an update is loaded through
     * Glide.with(activity) instead.
     */
    RequestManager mRequestManager;

    public MilesRewardsListAdapter(List<MilesProducts> milesProductsList, Activity activity, SessionManager sessionManager, RelativeLayout rlLoader, TextView txRewardHeader, TextView txRewardDesc, ImageView imgReward, RequestManager mRequestManager) {
        this.milesProductsList = milesProductsList;
        this.activity = activity;
        this.sessionManager = sessionManager;
        this.rlLoader = rlLoader;
        this.txRewardHeader = txRewardHeader;
        this.txRewardDesc = txRewardDesc;
        this.imgReward = imgReward;
        this.mRequestManager = mRequestManager;
    }

    @Override
    public MilesRewardsListViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_miles_rewards, parent, false);
        return new MilesRewardsListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MilesRewardsListViewHolder holder, final int position) {

        // Final so the click listener below can capture it; the same name is later shown in the
        // summary header.
        final String rewardName = milesProductsList.get(position).getProduct_name();
        holder.txRewardHeader.setText(rewardName);
        // Required miles become text with " BM" appended, so 500 gives "500 BM".
        holder.txRewardDesc.setText(String.format("%s BM", String.valueOf(milesProductsList.get(position).getMiles_required())));
        FunctionsClass.loadImageForTimeLane(mRequestManager, milesProductsList.get(position).getPic(), holder.imgReward, R.mipmap.loading_spinner);

        // The listener captures the bound position and reads the product at that index when
        // clicked, not at bind time.
        holder.liRewards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MileRewardUpdatePost mileRewardUpdatePost = new MileRewardUpdatePost();
                mileRewardUpdatePost.setProduct_id(milesProductsList.get(position).get_id());

                String pic = milesProductsList.get(position).getPic();
                String description = milesProductsList.get(position).getDescription();
                String milesRequired = String.valueOf(milesProductsList.get(position).getMiles_required());

                updateMilesReward(mileRewardUpdatePost, rewardName, description, pic, milesRequired);
            }
        });

    }

    @Override
    public int getItemCount() {
        return milesProductsList.size();
    }

    /**
     * Runs asynchronously. The loader is shown here and hidden in both callbacks, so it stays
     * visible until the call finishes. The parameters are final so the anonymous callback can read
     * them.
     */
    public void updateMilesReward(MileRewardUpdatePost mileRewardUpdatePost, final String name, final String description, final String pic, final String milesRequired) {
        rlLoader.setVisibility(View.VISIBLE);

        ApiClient.getClient(sessionManager)
                .create(ApiInterface.class)
                .postBabyMileUpdate(mileRewardUpdatePost)
                .enqueue(new Callback<MileRewardUpdatePost>() {
                    @Override
                    public void onResponse(Call<MileRewardUpdatePost> call, Response<MileRewardUpdatePost> response) {
                        rlLoader.setVisibility(View.GONE);
                        Log.d("asdas", String.valueOf(response.code()));
                        // Only code 200 counts as success; any other code just hides the loader,
                        // with no message and no view change.
                        if (response.code() == 200) {
                            HelperClass.displayMessageOnScreen(activity, "Reward Updated!", true);
                            // For a name "Toy" and milesRequired "500" this shows "Toy - 500 BM".
                            txRewardHeader.setText(name + " - " + milesRequired + " BM");
                            txRewardDesc.setText(description);
                            // Glide refuses to start a load for a destroyed activity, and
                            // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so the version
                            // check guards that call.
                            if (!activity.isFinishing() && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
                                // Round text drawables show while the picture loads and replace it
                                // if loading fails.
                                Glide.with(activity)
                                        .load(pic)
                                        .error(TextDrawableFirstCharacter.imageRound("MILES", 30))
                                        .placeholder(TextDrawableFirstCharacter.imageRound("MILE", 30))
                                        .crossFade()
                                        .fitCenter()
                                        .into(imgReward);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<MileRewardUpdatePost> call, Throwable t) {
                        // A failed call only hides the loader and logs the throwable; the summary
                        // views keep their previous content.
                        rlLoader.setVisibility(View.GONE);
                        Log.d("asdas", String.valueOf(t));
                    }
                });
    }

}
