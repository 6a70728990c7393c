/*
 * Shows a tabbed social diary screen that loads its posts, checksums and ticks from the server
 * with Retrofit and keeps them in three lists. The first load and every pull-to-refresh both go
 * through getPostDetails, which shows the spinner and queues the request. A 200 reply with a
 * non-null post list replaces the lists' contents and the button label. Only then, and only while
 * the fragment is still attached, does setViewPagerAndTabIcons install the pager adapter and tab
 * icons.
 */
package in.mirivex.babyonboard.fragment.recomendations.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.database.models.getMethods.SocialDiary.SocialDiaryPosts;
import in.mirivex.babyonboard.database.models.getMethods.SocialDiary.cs.SocialDiaryChecksums;
import in.mirivex.babyonboard.database.models.getMethods.SocialDiary.data.SocialDiaryPostDetails;
import in.mirivex.babyonboard.database.models.getMethods.SocialDiary.tick.SocialDiaryTick;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.rest.ApiInterface.ApiClient;
import in.mirivex.babyonboard.rest.ApiInterface.ApiInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SocialDiaryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    private ViewPager mViewPager;
    FragmentPagerAdapter adapterViewPager;
    private TabLayout tabLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SessionManager sessionManager;
    /**
     * Starts as "Buy Now!" and is overwritten with the server's button name on each successful
     * load.
     */
    private String buttonName = "Buy Now!";

    /**
     * The three lists are cleared and refilled together in one callback, so a refresh replaces the
     * data instead of appending to it.
     */
    List<SocialDiaryPostDetails> socialDiaryPostDetailsList = new ArrayList<>();
    List<SocialDiaryChecksums> socialDiaryChecksumsList = new ArrayList<>();
    List<SocialDiaryTick> socialDiaryTickList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_social_diary, container, false);

        sessionManager = new SessionManager(getContext());

        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Tabs are built from the pager's adapter when one is set, so there are no tabs before the
        // first successful load.
        tabLayout.setupWithViewPager(mViewPager);
        getPostDetails();
        return view;
    }

    /**
     * Runs only after the lists are filled. A limit of 3 keeps up to three pages alive on each
     * side of the current one, so with four tabs no page is destroyed while swiping.
     */
    public void setViewPagerAndTabIcons() {
        mViewPager.setAdapter(adapterViewPager);
        mViewPager.setOffscreenPageLimit(3);
        setTabIcons();
    }

    /**
     * Only the first tab is checked for null, so once it exists tabs 1 to 3 must exist as well;
     * tabs 2 and 3 get the same icon.
     */
    public void setTabIcons() {
        if (tabLayout.getTabAt(0) != null) {
            tabLayout.getTabAt(0).setIcon(R.mipmap.ic_home_color);
            tabLayout.getTabAt(1).setIcon(R.mipmap.ic_social_diary_color);
            tabLayout.getTabAt(2).setIcon(R.mipmap.ic_profile_color);
            tabLayout.getTabAt(3).setIcon(R.mipmap.ic_profile_color);
        }
    }

    @Override
    public void onRefresh() {
        getPostDetails();
    }

    public void getPostDetails() {
        swipeRefreshLayout.setRefreshing(true);

        ApiInterface APIService = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        Call<SocialDiaryPosts> call = APIService.getSocialData("", "", "");

        // Retrofit on Android runs the callback on the main thread, which lets it touch views
        // directly.
        call.enqueue(new Callback<SocialDiaryPosts>() {
            @Override
            public void onResponse(Call<SocialDiaryPosts> call, Response<SocialDiaryPosts> response) {

                Log.d("ds", String.valueOf(response.code()));
                // The spinner is stopped before the status check, so it also stops on a non-200
                // reply, which leaves the lists and pager unchanged.
                swipeRefreshLayout.setRefreshing(false);

                if (response.code() == 200 && response.body().getSocialDiaryAnswerDetailsList() != null) {

                    socialDiaryPostDetailsList.clear();
                    socialDiaryChecksumsList.clear();
                    socialDiaryTickList.clear();

                    buttonName = response.body().getButton_name();
                    socialDiaryPostDetailsList.addAll(response.body().getSocialDiaryAnswerDetailsList());
                    socialDiaryChecksumsList.addAll(response.body().getCsList());
                    socialDiaryTickList.addAll(response.body().getSocialDiaryTickList());

                    // The reply can arrive after the screen is gone. The lists are still updated,
                    // but the pager is touched only while the fragment is attached.
                    if (getActivity() != null && isAdded()) {
                        setViewPagerAndTabIcons();
                    }
                }
            }

            @Override
            public void onFailure(Call<SocialDiaryPosts> call, Throwable t) {
                // On a network or parsing failure the earlier data stays as it was, and only the
                // spinner and the log change.
                swipeRefreshLayout.setRefreshing(false);
                Log.d("ds", String.valueOf(t));
            }
        });
    }
}
