/*
 * Adds tab titles to the fragment pager: page i takes titles[i] through toString. titles and
 * fragments must therefore line up in length and order.
 */
package app.adapter;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment pager adapter over a list of fragments; page i is titled with title i, so
 * TabLayout.setupWithViewPager shows the titles as tab names.
 */
public class TeamPagerAdapter extends SliderAdapter {
    private ArrayList titles;

    public TeamPagerAdapter(FragmentManager fm, List fragments, ArrayList titles) {
        super(fm, fragments);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position).toString();
    }
}
