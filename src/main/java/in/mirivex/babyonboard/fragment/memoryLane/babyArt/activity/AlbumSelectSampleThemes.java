/*
 * Lists album themes of one kind fetched from the server. onCreate reads "albumType" from the
 * intent and picks a two-column grid for collages or a single column otherwise. setupRecyclerView
 * then sets the title and requests themes only for "photoAlbum", "collage" or "storyBook". A
 * successful response installs a new AlbumSelectSampleThemesAdapter that shares this activity's
 * Glide request manager, session and loader. Back and the toolbar both reopen BabyArtActivity.
 */
package in.mirivex.babyonboard.fragment.memoryLane.babyArt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.database.models.getMethods.Babyart.AlbumThemesListModel;
import in.mirivex.babyonboard.fragment.memoryLane.babyArt.adapter.AlbumSelectSampleThemesAdapter;
import in.mirivex.babyonboard.helper.HelperClass;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.rest.ApiInterface.ApiClient;
import in.mirivex.babyonboard.rest.ApiInterface.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlbumSelectSampleThemes extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * A Glide request manager tied to this activity's lifecycle, handed to the adapter for loading
     * theme images.
     */
    RequestManager mRequestManager;
    String albumType = "";
    SessionManager sessionManager;
    TextView toolbarTitle;
    LinearLayout toolbarFinish;
    RelativeLayout rlLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ba_album_select_samples);
        sessionManager = new SessionManager(this);
        mRequestManager = Glide.with(this);
        albumType = getIntent().getStringExtra("albumType");
        toolbarFinish = (LinearLayout) findViewById(R.id.toolbarFinish);
        toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        rlLoader = (RelativeLayout) findViewById(R.id.rlLoader);

        // GridLayoutManager extends LinearLayoutManager, so this one variable can hold either
        // layout.
        LinearLayoutManager layoutManager;
        if (albumType.equals("collage")) {
            layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        } else {
            layoutManager = new LinearLayoutManager(getApplicationContext());
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        toolbarFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBackActivity();
            }
        });
        setupRecyclerView();
    }

    /**
     * For any other albumType the title stays unchanged and no request is made, so the list stays
     * empty.
     */
    public void setupRecyclerView() {
        if (albumType.equals("photoAlbum")) {
            toolbarTitle.setText("Choose Photo Album");
            getAlbumThemes(albumType);
        } else if (albumType.equals("collage")) {
            toolbarTitle.setText("Choose Collage");
            getAlbumThemes(albumType);
        } else if (albumType.equals("storyBook")) {
            toolbarTitle.setText("Choose Story Book");
            getAlbumThemes(albumType);
        }
    }

    /**
     * The parameter is final so the anonymous callback can capture it and pass it to the adapter.
     */
    public void getAlbumThemes(final String albumType) {
        rlLoader.setVisibility(View.VISIBLE);
        ApiInterface apiService = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        Call<AlbumThemesListModel> call = apiService.getAlbumThemes(albumType);
        call.enqueue(new Callback<AlbumThemesListModel>() {
            @Override
            public void onResponse(Call<AlbumThemesListModel> call, Response<AlbumThemesListModel> response) {
                rlLoader.setVisibility(View.GONE);
                if (response.code() == 200) {
                    AlbumThemesListModel albumThemesListModel = response.body();
                    // A new adapter is created for each successful response, with the themes from
                    // the body and the loader view passed along.
                    recyclerView.setAdapter(new AlbumSelectSampleThemesAdapter(AlbumSelectSampleThemes.this, albumThemesListModel.getThemes(), mRequestManager, albumType, sessionManager, rlLoader));
                } else {
                    HelperClass.displayMessageOnScreen(AlbumSelectSampleThemes.this, "please check your internet connection!", false);
                }
            }

            @Override
            public void onFailure(Call<AlbumThemesListModel> call, Throwable t) {
                rlLoader.setVisibility(View.GONE);
                HelperClass.displayMessageOnScreen(AlbumSelectSampleThemes.this, "please check your internet connection!", false);
            }
        });
    }


    /**
     * super is not called, so back always leads to BabyArtActivity instead of the previous screen
     * in the stack.
     */
    @Override
    public void onBackPressed() {
        callBackActivity();
    }

    /**
     * Starts a fresh BabyArtActivity and finishes this screen, so the two are not stacked on top
     * of each other.
     */
    public void callBackActivity() {
        startActivity(new Intent(getApplicationContext(), BabyArtActivity.class));
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        finish();
    }
}
