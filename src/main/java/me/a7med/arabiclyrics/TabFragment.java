/*
 * Hands the pager a new fragment for each position it asks about; FragmentPagerAdapter keeps
 * fragments it has already made in the fragment manager, so getItem runs only the first time a
 * page is needed.
 */
package me.a7med.arabiclyrics;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The pager's pages, in the order of MainActivity's tabs: singers, songs, lyrics.
 */
public class TabFragment extends FragmentPagerAdapter {

    public TabFragment(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int index) {
        switch (index) {
        case 0:
            return new SingersFragment();
        case 1:
            return new SongsFragment();
        // Any index other than 0 and 1 lands here; with getCount at 3 the pager only ever asks for
        // index 2.
        default:
            return new LyricsFragment();
        }
    }

    @Override
    public int getCount() {
        return 3;
    }
}
