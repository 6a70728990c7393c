/*
 * Shows a follower list behind a toolbar whose back area closes the screen. An optional "userId"
 * extra decides whose followers are fetched: with no extra the empty default requests the
 * signed-in user's followers, and with it that user's followers are requested. A loader stays
 * visible while the request runs and is hidden on any response or failure. When the body holds a
 * list, a new adapter gets it with the session and a Glide manager tied to this activity.
 */
package in.mirivex.babyonboard.activity.followers.activity;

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
import in.mirivex.babyonboard.activity.followers.adapter.FollowersListAdapter;
import in.mirivex.babyonboard.database.models.getMethods.userDetails.userDetailsData.MyFollowersActivityModel;
import in.mirivex.babyonboard.database.models.getMethods.userDetails.userDetailsData.myFollowers.myFollowers.MyFollowers;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.rest.ApiInterface.ApiClient;
import in.mirivex.babyonboard.rest.ApiInterface.ApiInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowersActivity extends AppCompatActivity {

  private RelativeLayout rlLoader;
  private LinearLayout toolbarFinish;
  private TextView toolbarTitle;
  RequestManager mRequestManager;
  private RecyclerView rvFollowers;


  /**
   * The empty string is the marker for "own followers" that getFollowersList tests with equals.
   */
  private String userId = "";


  private SessionManager sessionManager;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_followers);

    Bundle bundle = getIntent().getExtras();

    if (bundle != null) {
      userId = bundle.getString("userId");
    }

    sessionManager = new SessionManager(FollowersActivity.this);
    // Glide.with(this) ties image requests made by the adapter to this activity's lifecycle.
    mRequestManager = Glide.with(this);
    rlLoader = (RelativeLayout) findViewById(R.id.rlLoader);
    rvFollowers = (RecyclerView) findViewById(R.id.rvFollowers);
    rvFollowers.setLayoutManager(new LinearLayoutManager(this));

    toolbarFinish = (LinearLayout) findViewById(R.id.toolbarFinish);
    toolbarFinish.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
    toolbarTitle.setText("Followers");
    // Runs last because it uses the loader, list view and session manager set up above.
    getFollowersList();

  }


  private void getFollowersList() {

    rlLoader.setVisibility(View.VISIBLE);

    ApiInterface apiInterface = ApiClient.getClient(sessionManager).create(ApiInterface.class);
    // An empty userId calls getFollowerDetails. Any other value, e.g. "42", calls
    // getFollowerDetailsOfSecondaryUser("42").
    Call<MyFollowersActivityModel> followersActivityModelCall =
        userId.equals("") ? apiInterface.getFollowerDetails() :
            apiInterface.getFollowerDetailsOfSecondaryUser(userId);
    followersActivityModelCall.enqueue(new Callback<MyFollowersActivityModel>() {
      @Override
      public void onResponse(Call<MyFollowersActivityModel> call,
                             Response<MyFollowersActivityModel> response) {

        // The loader is hidden before the body is checked, so it goes away whatever the status
        // code.
        rlLoader.setVisibility(View.GONE);

        // Retrofit gives a null body for unsuccessful responses, and then no adapter is set. The
        // screen stays empty with no message, as it does when the list itself is null.
        if (response.body() != null && response.body().getMyFollowersList() != null) {
          List<MyFollowers> myFollowersList = response.body().getMyFollowersList();
          rvFollowers.setAdapter(new FollowersListAdapter(myFollowersList, FollowersActivity
              .this, sessionManager, mRequestManager));
        }

      }

      @Override
      public void onFailure(Call<MyFollowersActivityModel> call, Throwable t) {
        // A failure only hides the loader; nothing is retried or reported.
        rlLoader.setVisibility(View.GONE);
      }
    });

  }
}
