/*
 * Shows a list of followed accounts: the default list when no "userId" extra is passed, or the
 * list for that user when it is. onCreate reads the extra, wires the toolbar and the RecyclerView,
 * and then calls getFollowingList. getFollowingList shows the loader, picks one of two API calls,
 * and on reply installs a new FollowingListAdapter that shares this activity's SessionManager and
 * Glide RequestManager.
 */
package in.mirivex.babyonboard.activity.following.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.following.adapter.FollowingListAdapter;
import in.mirivex.babyonboard.database.models.getMethods.userDetails.MeFollowingActivityModel;
import in.mirivex.babyonboard.database.models.getMethods.userDetails.userDetailsData.meFollowing.meFollowing.MeFollowing;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.rest.ApiInterface.ApiClient;
import in.mirivex.babyonboard.rest.ApiInterface.ApiInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowingActivity extends AppCompatActivity {

    private LinearLayout toolbarFinish;
    private TextView toolbarTitle;
    private RecyclerView rvFollowing;
    private RelativeLayout rlLoader;
    /**
     * The empty string means no user was passed; getFollowingList tests for exactly this value to
     * choose the endpoint.
     */
    private String userId = "";

    private SessionManager sessionManager;
    /**
     * Passed to the adapter so that every row's image load uses this activity's Glide instance.
     */
    RequestManager mRequestManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_following);

        // getString with a default keeps userId non-null when there are no extras or the key is
        // missing, so the equals check later cannot hit null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userId = bundle.getString("userId", "");
        }

        sessionManager = new SessionManager(this);
        // Glide.with(this) ties image requests to this activity's lifecycle.
        mRequestManager = Glide.with(this);

        rlLoader = (RelativeLayout) findViewById(R.id.rlLoader);

        rvFollowing = (RecyclerView) findViewById(R.id.rvFollowing);
        rvFollowing.setLayoutManager(new LinearLayoutManager(this));

        toolbarFinish = (LinearLayout) findViewById(R.id.toolbarFinish);
        toolbarFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        toolbarTitle.setText("Following");
        // Runs last because its callbacks use rlLoader and rvFollowing, which must already be
        // assigned.
        getFollowingList();
    }

    private void getFollowingList() {
        rlLoader.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        Call<MeFollowingActivityModel> getData;
        // For example, an extra of "42" calls getFollowingDetailsOfSecondaryUser("42"), while a
        // missing extra leaves "" and calls getFollowingDetails().
        if (userId.equals("")) {
            getData = apiInterface.getFollowingDetails();
        } else {
            getData = apiInterface.getFollowingDetailsOfSecondaryUser(userId);
        }
        getData.enqueue(new Callback<MeFollowingActivityModel>() {
            @Override
            public void onResponse(Call<MeFollowingActivityModel> call, Response<MeFollowingActivityModel> response) {
                rlLoader.setVisibility(View.GONE);
                // If the body or its list is null, no adapter is set and the list stays blank. An
                // empty but non-null list still gets an adapter with zero rows.
                if (response.body() != null && response.body().getMeFollowingList() != null) {
                    List<MeFollowing> meFollowingList = response.body().getMeFollowingList();
                    rvFollowing.setAdapter(new FollowingListAdapter(meFollowingList, FollowingActivity.this, sessionManager, mRequestManager));
                }
            }

            @Override
            public void onFailure(Call<MeFollowingActivityModel> call, Throwable t) {
                // On a network failure the loader is hidden and nothing is shown in its place.
                rlLoader.setVisibility(View.GONE);
            }
        });
    }
}
