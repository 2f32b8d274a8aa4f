/*
 * Serves a list of fragments to a ViewPager, where page i is element i cast to Fragment. With the
 * resume-only-current behaviour only the visible page is resumed, and the other pages are held at
 * STARTED.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pager adapter over a list of fragments, one page each (image slides, score pages).
 */
public class SliderAdapter extends FragmentStatePagerAdapter {
    private List fragments;

    public SliderAdapter(FragmentManager fragmentManager, List fragments) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
