package in.mirivex.babyonboard.onBoardApp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the onboarding pager, one per fragment in the given list, in list order.
 */
public class OnBoardingPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public OnBoardingPageAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
