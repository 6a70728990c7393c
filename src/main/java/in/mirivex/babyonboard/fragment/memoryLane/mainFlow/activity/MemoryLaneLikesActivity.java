/*
 * Shows who liked one post. onCreate reads the post id from the "postId" extra, makes the
 * toolbar's back area finish the screen, and then calls getLikesDetails. That method shows a
 * loader overlay and asks the API service, built by ApiClient from the session, for the likes of
 * that post. The Retrofit callback runs asynchronously: it hides the loader, then either binds the
 * returned list to the RecyclerView or shows an error message. The request uses postId and the
 * views found in onCreate, so those must be set before getLikesDetails runs.
 */
package in.mirivex.babyonboard.fragment.memoryLane.mainFlow.activity;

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
import in.mirivex.babyonboard.fragment.memoryLane.mainFlow.adapter.MemoryLaneLikesListAdapter;
import in.mirivex.babyonboard.helper.HelperClass;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.rest.ApiInterface.ApiClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemoryLaneLikesActivity extends AppCompatActivity {

    private SessionManager sessionManager;

    private RelativeLayout rlLoader;

    private RecyclerView rvLikes;

    private LinearLayout toolbarFinish;

    private TextView toolbarTitle;

    /**
     * Starts as empty, so a launch without any extras still sends a request with an empty id.
     */
    private String postId = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_likes);

        sessionManager = new SessionManager(this);
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            // getString returns null when the bundle has no "postId" key, and that null replaces
            // the empty default.
            postId=bundle.getString("postId");
        }

        rlLoader = (RelativeLayout) findViewById(R.id.rlLoader);
        rvLikes = (RecyclerView) findViewById(R.id.rvLikes);

        rvLikes.setLayoutManager(new LinearLayoutManager(this));
        rvLikes.setHasFixedSize(true);

        toolbarTitle=(TextView)findViewById(R.id.toolbarTitle);
        toolbarFinish=(LinearLayout)findViewById(R.id.toolbarFinish);

        toolbarFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               MemoryLaneLikesActivity.this.finish();
            }
        });
       toolbarTitle.setText("Likes");

        // Called last because the request path uses rlLoader and rvLikes, which are only assigned
        // above.
        getLikesDetails();

    }

    public void getLikesDetails(){

        rlLoader.setVisibility(View.VISIBLE);

        // A new service instance is created on every call, from the client that ApiClient builds
        // with this session.
        in.mirivex.babyonboard.rest.ApiInterface.ApiInterface apiService =
                ApiClient.getClient(sessionManager).create(in.mirivex.babyonboard.rest.ApiInterface.ApiInterface.class);

        Call<LikesModel> likesModelCall =  apiService.getLikesDetails(postId);
        likesModelCall.enqueue(new Callback<LikesModel>() {
            @Override
            public void onResponse(Call<LikesModel> call, Response<LikesModel> response) {

                // The loader is hidden for every response, including error status codes. For
                // those, Retrofit's body() is null, so the list stays empty and no message is
                // shown.
                rlLoader.setVisibility(View.GONE);

                if(response.body()!=null && response.body().getLikesDataDetailses()!=null){
                    List<LikesDataDetails> likesDataDetailsList=response.body().getLikesDataDetailses();
                    // Each successful load sets a new adapter instead of updating an existing one.
                    MemoryLaneLikesListAdapter memoryLaneLikesListAdapter =new MemoryLaneLikesListAdapter(likesDataDetailsList,MemoryLaneLikesActivity.this);
                    rvLikes.setAdapter(memoryLaneLikesListAdapter);
                }
            }

            @Override
            public void onFailure(Call<LikesModel> call, Throwable t) {

                // A failed request hides the loader and tells the user the likes could not be loaded.
                rlLoader.setVisibility(View.GONE);
                HelperClass.displayMessageOnScreen(MemoryLaneLikesActivity.this, "Could not load likes", false);

            }
        });
    }
}
