/*
 * Shows who liked an answer to a question, using the same layout and list adapter as the
 * recommendation likes screen. onCreate reads a post id and an answer id from the intent, sets up
 * the list and toolbar, and starts the fetch. The reply fills the list whenever it carries a body,
 * whatever its status code, and no message is ever shown.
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
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.rest.ApiInterface.ApiClient;
import in.mirivex.babyonboard.rest.ApiInterface.ApiInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LikesOfAnswerActivity extends AppCompatActivity {
    private RecyclerView rvPostsLikes;
    private RelativeLayout rlLoader;
    /**
     * Both ids default to an empty string, but that default survives only when the intent has no
     * extras. With extras, a missing key makes getString return null.
     */
    private String postId = "";
    private String answer_id = "";
    private LinearLayout toolbarFinish;
    private TextView toolbarTitle;
    private SessionManager sessionManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_likes);
        Bundle extras = getIntent().getExtras();
        if (extras != null){
            postId = extras.getString("postId");
            answer_id = extras.getString("answer_id");
        }
        sessionManager = new SessionManager(this);
        rvPostsLikes = findViewById(R.id.rvLikes);
        rvPostsLikes.setLayoutManager(new LinearLayoutManager(this));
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
     * Sends both ids to the questions likes endpoint and hides the loader in each callback, so the
     * spinner never stays up after the call ends.
     */
    private void getPostsLikes(){
        rlLoader.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        Call<LikesModel> call = apiInterface.getLikesDetailsForQuestions(postId,answer_id);
        call.enqueue(new Callback<LikesModel>() {
            @Override
            public void onResponse(Call<LikesModel> call, Response<LikesModel> response) {
                rlLoader.setVisibility(View.GONE);
                // Error responses carry no body
                if (response.body() != null) {
                    List<LikesDataDetails> likesModel = response.body().getLikesDataDetailses();
                    UserLikesListAdapter likesListAdapter = new UserLikesListAdapter(likesModel, LikesOfAnswerActivity.this);
                    rvPostsLikes.setAdapter(likesListAdapter);
                }
            }
            @Override
            public void onFailure(Call<LikesModel> call, Throwable t) {
                // A network failure leaves the list empty and shows no message.
                rlLoader.setVisibility(View.GONE);
            }
        });
    }
}
