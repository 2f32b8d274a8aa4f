package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment pager adapter over a list of fragments; page i is titled with title i, so
 * TabLayout.setupWithViewPager shows the titles as tab names.
 */
public class TeamPagerAdapter extends FragmentStatePagerAdapter {

    private List fragments;
    private ArrayList titles;

    public TeamPagerAdapter(FragmentManager fm, List fragments, ArrayList titles) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position).toString();
    }
}
