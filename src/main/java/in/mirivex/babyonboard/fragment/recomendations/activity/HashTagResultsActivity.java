/*
 * Shows the social-diary posts returned for one hashtag in a pull-to-refresh list. onCreate reads
 * the hashtag and a notify flag from the launching intent, wires an adapter to lists and maps that
 * this activity owns, and starts the first load. getPostDetails fetches posts through the Retrofit
 * client and, on success, fills those same list objects in place; setScrollView then rebuilds the
 * per-user lookup maps and tells the adapter to redraw. The notify flag decides how leaving works:
 * when set, the toolbar button and back both restart MainActivity in a fresh task instead of only
 * finishing.
 */
package in.mirivex.babyonboard.fragment.recomendations.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amplitude.api.Amplitude;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.database.models.getMethods.SocialDiary.SocialDiaryPosts;
import in.mirivex.babyonboard.database.models.getMethods.SocialDiary.cs.SocialDiaryChecksums;
import in.mirivex.babyonboard.database.models.getMethods.SocialDiary.data.SocialDiaryPostDetails;
import in.mirivex.babyonboard.database.models.getMethods.SocialDiary.tick.SocialDiaryTick;
import in.mirivex.babyonboard.fragment.recomendations.adapter.RecommendationsListAdapter;
import in.mirivex.babyonboard.helper.HelperClass;
import in.mirivex.babyonboard.helper.IntentFlow;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.rest.ApiInterface.ApiClient;
import in.mirivex.babyonboard.rest.ApiInterface.ApiInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class HashTagResultsActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView rvRecommendations;

    RecommendationsListAdapter recommendationsListAdapter;

    private SwipeRefreshLayout swipeRefreshLayout;

    private SessionManager sessionManager;

    private TextView toolbarTitle;

    private LinearLayout toolbarFinish;

    /**
     * Hashtag text without the leading '#', used for the toolbar title, the analytics event name
     * and the search request; it keeps this empty default only when the intent carries no extras.
     */
    String action = "";

    /**
     * When true, leaving restarts MainActivity in a new cleared task rather than just finishing;
     * bundle.getBoolean gives false when the extra is absent.
     */
    private Boolean notify = false;

    /**
     * User id to checksum value, filled by setScrollView and passed to the adapter; this activity
     * only adds or overwrites entries, so values from earlier loads persist across refreshes.
     */
    HashMap checksumsMap = new HashMap();

    HashMap profileIconTickMap = new HashMap();

    /**
     * The post and checksum lists are passed to the adapter by reference, so they are cleared and
     * refilled in place rather than reassigned; the tick list only feeds profileIconTickMap.
     */
    List<SocialDiaryPostDetails> socialDiaryPostDetailsList = new ArrayList<>();

    List<SocialDiaryChecksums> socialDiaryChecksumsList = new ArrayList<>();

    List<SocialDiaryTick> socialDiaryTickList = new ArrayList<>();

    String type = "All";

    /**
     * The adapter receives this initial value when it is built; later values from responses are
     * stored here and passed to setScrollView.
     */
    String buttonName = "Buy Now!";

    /**
     * Successful loads since the last refresh: reset to 0 when getPostDetails gets true, raised by
     * one on each 200 response with a non-null post list.
     */
    private int load_count = 0;

    private ProgressBar progress_bar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_hash_tag_results);

        sessionManager = new SessionManager(HashTagResultsActivity.this);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            action = bundle.getString("action");
            notify = bundle.getBoolean("notify");
        }

        //report : Amplitude report creation
        Amplitude.getInstance().logEvent("B HashTag Clicked " + action);

        toolbarFinish = (LinearLayout) findViewById(R.id.toolbarFinish);
        toolbarFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notify) {
                    IntentFlow.from(HashTagResultsActivity.this).flag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).to(MainActivity.class);
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                    finish();
                } else {
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                    finish();
                }
            }
        });

        toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        toolbarTitle.setText("#" + action);

        rvRecommendations = (RecyclerView) findViewById(R.id.rvRecommendations);

        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        rvRecommendations.setLayoutManager(linearLayoutManager);

        rvRecommendations.setHasFixedSize(true);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);

        recommendationsListAdapter = new RecommendationsListAdapter(socialDiaryPostDetailsList, socialDiaryChecksumsList, HashTagResultsActivity.this, sessionManager, checksumsMap, type, buttonName, profileIconTickMap);
        rvRecommendations.setAdapter(recommendationsListAdapter);

        // The first load counts as a refresh, so it resets load_count and replaces the list
        // contents.
        getPostDetails(true);

    }

    public void getPostDetails(final Boolean onRefresh) {

        // The swipe spinner shows for every request, not only swipes; both callbacks turn it off.
        swipeRefreshLayout.setRefreshing(true);

        if (onRefresh) {
            load_count = 0;
        }

        // The bottom progress bar appears only for non-refresh loads after at least one success,
        // for example a call with false once load_count is 1.
        if (load_count != 0) {
            progress_bar.setVisibility(View.VISIBLE);
        }

        Call<SocialDiaryPosts> call = ApiClient.getClient(sessionManager).create(ApiInterface.class).getSocialDataTagSearch(action, String.valueOf(24));

        call.enqueue(new retrofit2.Callback<SocialDiaryPosts>() {

            @Override
            public void onResponse(Call<SocialDiaryPosts> call, Response<SocialDiaryPosts> response) {

                Log.d("ds", String.valueOf(response.code()));

                swipeRefreshLayout.setRefreshing(false);

                progress_bar.setVisibility(View.GONE);

                // Only status 200 is success; any other status shows a connectivity message and
                // leaves lists and maps untouched.
                if (response.code() == 200) {

                    // A null post list leaves lists, counter and maps as they were. The checksum
                    // and tick lists have no null check, so they must be present whenever the post
                    // list is.
                    if (response.body().getSocialDiaryAnswerDetailsList() != null) {

                        // Clearing waits for a usable response, so a refresh that fails keeps the
                        // old rows on screen.
                        if (onRefresh) {
                            socialDiaryPostDetailsList.clear();
                            socialDiaryChecksumsList.clear();
                            socialDiaryTickList.clear();
                        }

                        buttonName = response.body().getButton_name();
                        socialDiaryPostDetailsList.addAll(response.body().getSocialDiaryAnswerDetailsList());
                        socialDiaryChecksumsList.addAll(response.body().getCsList());
                        socialDiaryTickList.addAll(response.body().getSocialDiaryTickList());

                        load_count = load_count + 1;

                        if (socialDiaryPostDetailsList != null) {
                            setScrollView(socialDiaryPostDetailsList, socialDiaryChecksumsList, type, buttonName, socialDiaryTickList);
                        }

                    }

                } else {

                    HelperClass.displayMessageOnScreen(HashTagResultsActivity.this, "please check your internet connection!", false);

                }

            }

            @Override
            public void onFailure(Call<SocialDiaryPosts> call, Throwable t) {

                swipeRefreshLayout.setRefreshing(false);

                Log.d("ds", String.valueOf(t));

                progress_bar.setVisibility(View.GONE);

            }
        });

    }

    /**
     * Its parameters shadow the fields of the same names; getPostDetails passes those fields in.
     */
    public void setScrollView(final List<SocialDiaryPostDetails> socialDiaryPostDetailsList, List<SocialDiaryChecksums> socialDiaryChecksumsList, String type, String buttonName, List<SocialDiaryTick> socialDiaryTickList) {

        // When a user id repeats, the later entry wins: two checksum records for user 7 leave only
        // the second value in the map.
        for (int i = 0; i < socialDiaryChecksumsList.size(); i++) {
            checksumsMap.put(socialDiaryChecksumsList.get(i).getUser_id(), socialDiaryChecksumsList.get(i).getCs());
        }

        for (int j = 0; j < socialDiaryTickList.size(); j++) {
            profileIconTickMap.put(socialDiaryTickList.get(j).getUser_id(), socialDiaryTickList.get(j).getTick());
        }

        // A full redraw is used because the maps change as well as the list contents.
        recommendationsListAdapter.notifyDataSetChanged();

    }

    @Override
    public void onRefresh() {
        getPostDetails(true);
    }

    @Override
    public void onBackPressed() {
        // Same exit logic as the toolbar button; super.onBackPressed is not called, and finish()
        // closes the screen instead.
        if (notify) {
            IntentFlow.from(HashTagResultsActivity.this).flag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).to(MainActivity.class);
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
            finish();
        } else {
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
            finish();
        }
    }
}
