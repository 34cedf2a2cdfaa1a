/*
 * Feeds a fixed list of page fragments and optional titles to a ViewPager. The page count and
 * items come from the fragment list, and titles come from a parallel list matched by index.
 */
package app.home.adapter;

import androidx.fragment.app.Fragment;

import java.util.List;
import java.util.Objects;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public final class HomePagerAdapter extends FragmentPagerAdapter {
    public final List<Fragment> fragments;
    public final List<String> titles;

    public HomePagerAdapter(FragmentManager fm, List<? extends Fragment> mFragments, List<String> titles) {
        super(Objects.requireNonNull(fm), 1);
        this.fragments = (List<Fragment>) mFragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles may be null or shorter than the fragment list. With three fragments and two
        // titles, position 2 gets a null title.
        if (titles == null || titles.size() <= position) {
            return null;
        }
        return titles.get(position);
    }
}
