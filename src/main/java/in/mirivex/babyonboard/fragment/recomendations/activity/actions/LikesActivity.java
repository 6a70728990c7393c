/*
 * Shows who liked a recommendation post. onCreate reads the post id, sets up the list and toolbar,
 * then fetches the likes at once with the session-aware API client. A 200 reply fills the list
 * through UserLikesListAdapter, other codes show a connection message, and a network failure only
 * hides the loader.
 */
package in.mirivex.babyonboard.fragment.recomendations.activity.actions;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.database.models.getMethods.MemoryLane.likes.LikesDataDetails;
import in.mirivex.babyonboard.database.models.getMethods.MemoryLane.likes.LikesModel;
import in.mirivex.babyonboard.fragment.recomendations.adapter.UserLikesListAdapter;
import in.mirivex.babyonboard.helper.HelperClass;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.rest.ApiInterface.ApiClient;
import in.mirivex.babyonboard.rest.ApiInterface.ApiInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LikesActivity extends AppCompatActivity {
    private RecyclerView rvPostsLikes;
    private RelativeLayout rlLoader;
    /**
     * Taken from the "postId" extra; it stays null when the intent has no extras and is sent to
     * the API as is.
     */
    private String postId;
    private LinearLayout toolbarFinish;
    private TextView toolbarTitle;
    private SessionManager sessionManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares act_user_likes with the answer-likes screen; only the title and the API call
        // decide which likes appear.
        setContentView(R.layout.act_user_likes);
        Bundle extras = getIntent().getExtras();
        if (extras != null){
            postId = extras.getString("postId");
        }
        sessionManager = new SessionManager(this);
        rvPostsLikes = findViewById(R.id.rvLikes);
        rvPostsLikes.setLayoutManager(new LinearLayoutManager(this));
        // Tells the RecyclerView that adapter changes never resize it, so it can skip relayout of
        // itself.
        rvPostsLikes.setHasFixedSize(true);
        rlLoader = findViewById(R.id.rlLoader);
        toolbarTitle = findViewById(R.id.toolbarTitle);
        toolbarFinish = findViewById(R.id.toolbarFinish);
        toolbarFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbarTitle.setText("Likes");
        getPostsLikes();
    }

    /**
     * Shows the loader, sends the likes request asynchronously and hides the loader in both
     * callbacks before anything else.
     */
    private void getPostsLikes(){
        rlLoader.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        Call<LikesModel> call = apiInterface.getLikesDetailsForRecommendations(postId);
        call.enqueue(new Callback<LikesModel>() {
            @Override
            public void onResponse(Call<LikesModel> call, Response<LikesModel> response) {
                rlLoader.setVisibility(View.GONE);
                // Only exactly 200 is taken as success; the body's list goes straight into a new
                // adapter that replaces any previous one.
                if (response.code() == 200) {
                    List<LikesDataDetails> likesModel = response.body().getLikesDataDetailses();
                    UserLikesListAdapter likesListAdapter = new UserLikesListAdapter(likesModel, LikesActivity.this);
                    rvPostsLikes.setAdapter(likesListAdapter);
                }else {
                    // Any non-200 status, such as a 404 or 500, gives this same connection
                    // message.
                    HelperClass.displayMessageOnScreen(LikesActivity.this, "please check your internet connection!", false);
                }
            }

            @Override
            public void onFailure(Call<LikesModel> call, Throwable t) {
                rlLoader.setVisibility(View.GONE);
            }
        });
    }
}
