/*
 * Shows a paged, pull-to-refresh list of social diary posts that can be filtered by four post
 * kinds. onCreateView wires up the views, an adapter built over the fragment's own lists and maps,
 * an infinite-scroll listener and four filter buttons, and all of these lead into getPostDetails.
 * getPostDetails asks the API for one page of 24 posts by page index. On success it appends the
 * page and calls setOptionView, which restyles the filter buttons, rebuilds the adapter after a
 * refresh, and then has setScrollView refill the per-user lookup maps and notify the adapter. The
 * page counter and a generation counter are shared state that keep refreshes and later pages in
 * step.
 */
package in.mirivex.babyonboard.fragment.recomendations.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amplitude.api.Amplitude;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.database.models.getMethods.SocialDiary.SocialDiaryPosts;
import in.mirivex.babyonboard.database.models.getMethods.SocialDiary.cs.SocialDiaryChecksums;
import in.mirivex.babyonboard.database.models.getMethods.SocialDiary.data.SocialDiaryPostDetails;
import in.mirivex.babyonboard.database.models.getMethods.SocialDiary.tick.SocialDiaryTick;
import in.mirivex.babyonboard.fragment.recomendations.activity.actions.AddPollActivity;
import in.mirivex.babyonboard.fragment.recomendations.activity.actions.AddQuestionActivity;
import in.mirivex.babyonboard.fragment.recomendations.activity.actions.AddRecommendationActivity;
import in.mirivex.babyonboard.fragment.recomendations.adapter.RecommendationsListAdapter;
import in.mirivex.babyonboard.helper.HelperClass;
import in.mirivex.babyonboard.helper.InfiniteScrollRecycler.InfiniteScrollProvider;
import in.mirivex.babyonboard.helper.InfiniteScrollRecycler.OnLoadMoreListener;
import in.mirivex.babyonboard.helper.IntentFlow;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.rest.ApiInterface.ApiClient;
import in.mirivex.babyonboard.rest.ApiInterface.ApiInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own refresh listener, so a pull on the SwipeRefreshLayout reloads the first page of
 * whatever filter is current.
 */
public class RecommendationFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView rvRecommendations;
    private SessionManager sessionManager;
    private LinearLayout liOptionAll, liOptionArticle, liOptionQA, liOptionPoll;
    private TextView txAddOptionsAll, txAddOptionsArticle, txAddOptionsQA, txAddOptionsPoll;
    private ImageView imgOptionAll, imgOptionArticle, imgOptionQA, imgOptionPoll;
    private ProgressBar progress_bar;
    /**
     * Not final: setOptionView replaces this adapter with a new one each time a refresh response
     * is applied.
     */
    RecommendationsListAdapter recommendationsListAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Maps a user id to that user's checksum value and is filled by setScrollView. Nothing here
     * clears it, so entries from earlier pages and filters stay, and a later entry for the same
     * user id overwrites an earlier one.
     */
    HashMap checksumsMap = new HashMap();
    /**
     * Maps a user id to that user's tick value, under the same fill and overwrite rules as
     * checksumsMap.
     */
    HashMap profileIconTickMap = new HashMap();
    /**
     * These three lists grow page by page and are cleared only when a refresh response succeeds,
     * so old posts stay on screen until the new first page arrives.
     */
    List<SocialDiaryPostDetails> socialDiaryPostDetailsList = new ArrayList<>();
    List<SocialDiaryChecksums> socialDiaryChecksumsList = new ArrayList<>();
    List<SocialDiaryTick> socialDiaryTickList = new ArrayList<>();
    /**
     * The current filter: "All", "article", "QA" or "poll". With "All" an empty filter string is
     * sent to the API.
     */
    String type = "All";
    /**
     * Used until the first successful response replaces it with the server's button name.
     */
    String buttonName = "Buy Now!";


    /**
     * Index of the next page to request. It is reset to 0 at the start of a refresh and raised by
     * one only after a successful page, so a failed page is asked for again with the same index.
     */
    private int load_count = 0;
    /**
     * Raised on every refresh. Each request remembers the value it started with, and a response
     * whose value no longer matches is dropped.
     */
    private int loadGeneration = 0;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    private boolean loading = true;


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_recommendations, container, false);
        sessionManager = new SessionManager(getContext());

        rvRecommendations = (RecyclerView) view.findViewById(R.id.rvRecommendations);
        progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);

        liOptionAll = (LinearLayout) view.findViewById(R.id.liOptionAll);
        liOptionArticle = (LinearLayout) view.findViewById(R.id.liOptionArticle);
        liOptionQA = (LinearLayout) view.findViewById(R.id.liOptionQA);
        liOptionPoll = (LinearLayout) view.findViewById(R.id.liOptionPoll);
        imgOptionAll = (ImageView) view.findViewById(R.id.imgOptionAll);
        imgOptionArticle = (ImageView) view.findViewById(R.id.imgOptionArticle);
        imgOptionQA = (ImageView) view.findViewById(R.id.imgOptionQA);
        imgOptionPoll = (ImageView) view.findViewById(R.id.imgOptionPoll);
        txAddOptionsAll = (TextView) view.findViewById(R.id.txAddOptionsAll);
        txAddOptionsArticle = (TextView) view.findViewById(R.id.txAddOptionsArticle);
        txAddOptionsQA = (TextView) view.findViewById(R.id.txAddOptionsQA);
        txAddOptionsPoll = (TextView) view.findViewById(R.id.txAddOptionsPoll);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvRecommendations.setLayoutManager(linearLayoutManager);
        rvRecommendations.setHasFixedSize(true);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The first adapter gets the default type "All" and the default button name. Later values
        // reach an adapter only when setOptionView builds a new one on refresh.
        recommendationsListAdapter = new RecommendationsListAdapter(socialDiaryPostDetailsList, socialDiaryChecksumsList, getActivity(), sessionManager, checksumsMap, type,
                buttonName, profileIconTickMap);
        rvRecommendations.setAdapter(recommendationsListAdapter);
        InfiniteScrollProvider infiniteScrollProvider = new InfiniteScrollProvider();
        // Scrolling near the end asks for the next page with onRefresh false, so results are
        // appended rather than replacing the list.
        infiniteScrollProvider.attach(rvRecommendations, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Amplitude.getInstance().logEvent("B Social Diary Scrolling");
                getPostDetails(false, type);
            }
        });
        // The first load counts as a refresh: it resets the page index to 0 and shows the swipe
        // spinner.
        getPostDetails(true, type);


        // Each filter button sets type before loading, because getPostDetails reads the field to
        // decide whether to filter and later scrolls and pulls reuse it.
        liOptionAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Amplitude.getInstance().logEvent("B Social Diary Options All");
                type = "All";
                getPostDetails(true, type);
            }
        });
        liOptionArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Amplitude.getInstance().logEvent("B Social Diary Options Article");
                type = "article";
                getPostDetails(true, type);
            }
        });
        liOptionQA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Amplitude.getInstance().logEvent("B Social Diary Options QA");
                type = "QA";
                getPostDetails(true, type);
            }
        });
        liOptionPoll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Amplitude.getInstance().logEvent("B Social Diary Options Poll");
                type = "poll";
                getPostDetails(true, type);
            }
        });


        return view;
    }

    /**
     * Opens the add-recommendation, add-question or add-poll screen for positions 1, 2 or 3. Any
     * other position does nothing.
     */
    public void openActions(int position) {
        if (position == 1) {
            IntentFlow.from(getActivity()).to(AddRecommendationActivity.class);
        } else if (position == 2) {
            IntentFlow.from(getActivity()).to(AddQuestionActivity.class);
        } else if (position == 3) {
            IntentFlow.from(getActivity()).to(AddPollActivity.class);
        }
    }

    /**
     * Requests one page of posts. A true onRefresh starts over at page 0 and replaces the lists
     * when the response comes. A false onRefresh appends the page at index load_count.
     */
    public void getPostDetails(final Boolean onRefresh, final String type1) {
        // Returns before the page counter is reset, so nothing changes when offline apart from
        // stopping any spinner started by a pull.
        if (!HelperClass.isConnectedToInternet(getActivity())) {
            HelperClass.displayMessageOnScreen(getActivity(), "please check your internet connection!", false);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // A refresh starts a new generation and resets the page index. A load-more with load_count
        // still 0 (no page loaded yet) shows no spinner. Any later page shows the bottom progress
        // bar.
        if (onRefresh) {
            loadGeneration++;
            swipeRefreshLayout.setRefreshing(true);
            load_count = 0;
        } else if (load_count == 0) {
        } else {
            progress_bar.setVisibility(View.VISIBLE);
        }
        // The client is built from the session on every call.
        ApiInterface apiInterface = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        Call<SocialDiaryPosts> call;
        // The choice between no filter and type1 reads the field type, not the parameter. Every
        // caller here passes the field, so both hold the same value.
        if (type.equals("All")) {
            // Arguments are page index, page size and filter. For example, the first refresh sends
            // "0", "24", "" and the next scroll sends "1", "24", "".
            call = apiInterface.getSocialData(String.valueOf(load_count), String.valueOf(24), "");
        } else {
            call = apiInterface.getSocialData(String.valueOf(load_count), String.valueOf(24), type1);
        }
        // Captured so the callback can tell whether a refresh started after this request was sent.
        final int generation = loadGeneration;
        call.enqueue(new Callback<SocialDiaryPosts>() {
            @Override
            public void onResponse(Call<SocialDiaryPosts> call, Response<SocialDiaryPosts> response) {
                Log.d("ds", String.valueOf(response.code()));
                // Drops stale responses. If a page request goes out at generation 1 and the user
                // then pulls to refresh (generation 2), that page's response is ignored and is not
                // appended to the new list. The spinners are also left alone, so the newer request
                // controls them.
                if (generation != loadGeneration) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                progress_bar.setVisibility(View.GONE);
                // Only a 200 response with a non-null post list changes the data. Any other status
                // only stops the spinners, and the counters and lists stay as they were.
                if (response.code() == 200 && response.body().getSocialDiaryAnswerDetailsList() != null) {
                    // Clearing here, inside the response, keeps the old list visible while the
                    // refresh request is in flight.
                    if (onRefresh) {
                        socialDiaryPostDetailsList.clear();
                        socialDiaryChecksumsList.clear();
                        socialDiaryTickList.clear();
                    }
                    // Read before setOptionView, so that the adapter rebuilt on refresh receives
                    // the new button name.
                    buttonName = response.body().getButton_name();
                    socialDiaryPostDetailsList.addAll(response.body().getSocialDiaryAnswerDetailsList());
                    // The checksum and tick lists are appended in step with the posts, so
                    // setScrollView sees every loaded page's entries.
                    socialDiaryChecksumsList.addAll(response.body().getCsList());
                    socialDiaryTickList.addAll(response.body().getSocialDiaryTickList());
                    // Advanced only after a success. After pages 0 and 1 have loaded, load_count
                    // is 2 and the next scroll asks for page 2.
                    load_count = load_count + 1;
                    Log.d("AScsc", String.valueOf(socialDiaryPostDetailsList.size()));
                    if (socialDiaryPostDetailsList != null) {
                        Log.d("asasc", type1);
                        // Passes the refresh flag on so that only a refresh rebuilds the adapter.
                        // An appended page only updates the maps and notifies the existing
                        // adapter.
                        if (onRefresh) {
                            setOptionView(type1, true);
                        } else {
                            setOptionView(type1, false);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SocialDiaryPosts> call, Throwable t) {
                // Does not check the generation and leaves load_count unchanged, so the next
                // scroll requests the same page again.
                swipeRefreshLayout.setRefreshing(false);
                Log.d("ds", String.valueOf(t));
                progress_bar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Puts every checksum and tick entry from the full accumulated lists into the two maps, keyed
     * by user id, then tells the adapter to redraw. Of its parameters, only the checksum and tick
     * lists are read. The data comes from the fields, and entries that are already present are
     * written again with each page.
     */
    public void setScrollView(final List<SocialDiaryPostDetails> socialDiaryPostDetailsList, List<SocialDiaryChecksums> socialDiaryChecksumsList, String type, String buttonName, List<SocialDiaryTick> socialDiaryTickList) {
        for (int i = 0; i < socialDiaryChecksumsList.size(); i++) {
            checksumsMap.put(socialDiaryChecksumsList.get(i).getUser_id(), socialDiaryChecksumsList.get(i).getCs());
        }
        for (int i = 0; i < socialDiaryTickList.size(); i++) {
            profileIconTickMap.put(socialDiaryTickList.get(i).getUser_id(), socialDiaryTickList.get(i).getTick());
        }
        // A full data-set change, because appended pages, cleared lists and map updates can all
        // happen within one response.
        recommendationsListAdapter.notifyDataSetChanged();
    }

    /**
     * Swipe-to-refresh reloads page 0 with the current filter.
     */
    @Override
    public void onRefresh() {
        getPostDetails(true, type);
    }

    /**
     * Called after each successful page with the filter that was requested. It highlights that
     * filter's button (blue background, dark icon, highlight colour, bold text), greys the other
     * three, sets type, rebuilds the adapter on refresh and refills the maps. A hintType outside
     * the four known values does nothing, so the adapter is not notified of the appended data.
     */
    public void setOptionView(String hintType, Boolean onRefresh) {
        if (hintType.equals("article")) {
            // The response arrives asynchronously, and getContext is needed for the drawables and
            // colours. With no activity the restyling is skipped, but the data steps below still
            // run.
            if (getActivity() != null) {
                liOptionAll.setBackground(getContext().getResources().getDrawable(R.drawable.bt_bg_grey_fill_cornor));
                liOptionArticle.setBackground(getContext().getResources().getDrawable(R.drawable.bt_bg_blue_fill_cornor));
                liOptionQA.setBackground(getContext().getResources().getDrawable(R.drawable.bt_bg_grey_fill_cornor));
                liOptionPoll.setBackground(getContext().getResources().getDrawable(R.drawable.bt_bg_grey_fill_cornor));
                imgOptionAll.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.ic_option_all));
                imgOptionArticle.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.ic_article_dark));
                imgOptionQA.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.ic_option_qna));
                imgOptionPoll.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.ic_option_poll));
                txAddOptionsAll.setTextColor(getContext().getResources().getColor(R.color.sub_text_color));
                txAddOptionsArticle.setTextColor(getContext().getResources().getColor(R.color.option_highlight_color));
                txAddOptionsQA.setTextColor(getContext().getResources().getColor(R.color.sub_text_color));
                txAddOptionsPoll.setTextColor(getContext().getResources().getColor(R.color.sub_text_color));
                txAddOptionsAll.setTypeface(null, Typeface.NORMAL);
                txAddOptionsArticle.setTypeface(null, Typeface.BOLD);
                txAddOptionsQA.setTypeface(null, Typeface.NORMAL);
                txAddOptionsPoll.setTypeface(null, Typeface.NORMAL);
            }
            // Written after the response, so the field matches the filter whose data is now shown.
            type = "article";
            // Only a refresh builds a new adapter, which carries the current type and buttonName.
            // A load-more keeps the existing adapter and relies on notifyDataSetChanged.
            if (onRefresh) {
                recommendationsListAdapter = new RecommendationsListAdapter(socialDiaryPostDetailsList, socialDiaryChecksumsList, getActivity(), sessionManager, checksumsMap, type,
                        buttonName, profileIconTickMap);
                rvRecommendations.setAdapter(recommendationsListAdapter);
            }

            // The list field is always initialised, so setScrollView runs after every refresh or
            // appended page for this filter.
            if (socialDiaryPostDetailsList != null) {
                setScrollView(socialDiaryPostDetailsList, socialDiaryChecksumsList, type, buttonName, socialDiaryTickList);
            }
        } else if (hintType.equals("QA")) {
            if (getActivity() != null) {
                liOptionAll.setBackground(getContext().getResources().getDrawable(R.drawable.bt_bg_grey_fill_cornor));
                liOptionArticle.setBackground(getContext().getResources().getDrawable(R.drawable.bt_bg_grey_fill_cornor));
                liOptionQA.setBackground(getContext().getResources().getDrawable(R.drawable.bt_bg_blue_fill_cornor));
                liOptionPoll.setBackground(getContext().getResources().getDrawable(R.drawable.bt_bg_grey_fill_cornor));
                imgOptionAll.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.ic_option_all));
                imgOptionArticle.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.ic_option_article));
                imgOptionQA.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.ic_qna_dark));
                imgOptionPoll.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.ic_option_poll));
                txAddOptionsAll.setTextColor(getContext().getResources().getColor(R.color.sub_text_color));
                txAddOptionsArticle.setTextColor(getContext().getResources().getColor(R.color.sub_text_color));
                txAddOptionsQA.setTextColor(getContext().getResources().getColor(R.color.option_highlight_color));
                txAddOptionsPoll.setTextColor(getContext().getResources().getColor(R.color.sub_text_color));
                txAddOptionsAll.setTypeface(null, Typeface.NORMAL);
                txAddOptionsArticle.setTypeface(null, Typeface.NORMAL);
                txAddOptionsQA.setTypeface(null, Typeface.BOLD);
                txAddOptionsPoll.setTypeface(null, Typeface.NORMAL);
            }
            // Same steps as the article branch, with the QA button highlighted and type set to
            // "QA".
            type = "QA";
            if (onRefresh) {
                recommendationsListAdapter = new RecommendationsListAdapter(socialDiaryPostDetailsList, socialDiaryChecksumsList, getActivity(), sessionManager, checksumsMap, type,
                        buttonName, profileIconTickMap);
                rvRecommendations.setAdapter(recommendationsListAdapter);
            }
            if (socialDiaryPostDetailsList != null) {
                setScrollView(socialDiaryPostDetailsList, socialDiaryChecksumsList, type, buttonName, socialDiaryTickList);
            }
        } else if (hintType.equals("poll")) {
            if (getActivity() != null) {
                liOptionAll.setBackground(getContext().getResources().getDrawable(R.drawable.bt_bg_grey_fill_cornor));
                liOptionArticle.setBackground(getContext().getResources().getDrawable(R.drawable.bt_bg_grey_fill_cornor));
                liOptionQA.setBackground(getContext().getResources().getDrawable(R.drawable.bt_bg_grey_fill_cornor));
                liOptionPoll.setBackground(getContext().getResources().getDrawable(R.drawable.bt_bg_blue_fill_cornor));
                imgOptionAll.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.ic_option_all));
                imgOptionArticle.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.ic_option_article));
                imgOptionQA.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.ic_option_qna));
                imgOptionPoll.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.ic_poll_dark));
                txAddOptionsAll.setTextColor(getContext().getResources().getColor(R.color.sub_text_color));
                txAddOptionsArticle.setTextColor(getContext().getResources().getColor(R.color.sub_text_color));
                txAddOptionsQA.setTextColor(getContext().getResources().getColor(R.color.sub_text_color));
                txAddOptionsPoll.setTextColor(getContext().getResources().getColor(R.color.option_highlight_color));
                txAddOptionsAll.setTypeface(null, Typeface.NORMAL);
                txAddOptionsArticle.setTypeface(null, Typeface.NORMAL);
                txAddOptionsQA.setTypeface(null, Typeface.NORMAL);
                txAddOptionsPoll.setTypeface(null, Typeface.BOLD);
            }
            // Same steps as the article branch, with the poll button highlighted and type set to
            // "poll".
            type = "poll";
            if (onRefresh) {
                recommendationsListAdapter = new RecommendationsListAdapter(socialDiaryPostDetailsList, socialDiaryChecksumsList, getActivity(), sessionManager, checksumsMap, type,
                        buttonName, profileIconTickMap);
                rvRecommendations.setAdapter(recommendationsListAdapter);
            }
            if (socialDiaryPostDetailsList != null) {
                setScrollView(socialDiaryPostDetailsList, socialDiaryChecksumsList, type, buttonName, socialDiaryTickList);
            }
        } else if (hintType.equals("All")) {
            if (getActivity() != null) {
                liOptionAll.setBackground(getContext().getResources().getDrawable(R.drawable.bt_bg_blue_fill_cornor));
                liOptionArticle.setBackground(getContext().getResources().getDrawable(R.drawable.bt_bg_grey_fill_cornor));
                liOptionQA.setBackground(getContext().getResources().getDrawable(R.drawable.bt_bg_grey_fill_cornor));
                liOptionPoll.setBackground(getContext().getResources().getDrawable(R.drawable.bt_bg_grey_fill_cornor));
                imgOptionAll.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.ic_all_dark));
                imgOptionArticle.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.ic_option_article));
                imgOptionQA.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.ic_option_qna));
                imgOptionPoll.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.ic_option_poll));
                txAddOptionsAll.setTextColor(getContext().getResources().getColor(R.color.option_highlight_color));
                txAddOptionsArticle.setTextColor(getContext().getResources().getColor(R.color.sub_text_color));
                txAddOptionsQA.setTextColor(getContext().getResources().getColor(R.color.sub_text_color));
                txAddOptionsPoll.setTextColor(getContext().getResources().getColor(R.color.sub_text_color));
                txAddOptionsAll.setTypeface(null, Typeface.BOLD);
                txAddOptionsArticle.setTypeface(null, Typeface.NORMAL);
                txAddOptionsQA.setTypeface(null, Typeface.NORMAL);
                txAddOptionsPoll.setTypeface(null, Typeface.NORMAL);
            }
            // Restoring "All" here makes the next scroll request the unfiltered page that follows.
            type = "All";
            if (onRefresh) {
                recommendationsListAdapter = new RecommendationsListAdapter(socialDiaryPostDetailsList, socialDiaryChecksumsList, getActivity(), sessionManager, checksumsMap, type,
                        buttonName, profileIconTickMap);
                rvRecommendations.setAdapter(recommendationsListAdapter);
            }
            if (socialDiaryPostDetailsList != null) {
                setScrollView(socialDiaryPostDetailsList, socialDiaryChecksumsList, type, buttonName, socialDiaryTickList);
            }
        }
    }
}
