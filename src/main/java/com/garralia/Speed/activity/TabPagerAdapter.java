/*
 * Feeds a fragment pager from two parallel lists kept in step by addFragment: position n maps to
 * the n-th fragment and the n-th title, and getCount follows the fragment list.
 */
package com.garralia.Speed.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

final class TabPagerAdapter extends FragmentPagerAdapter {

    final BrowserActivity activity;
    private final List fragments = new ArrayList();
    private final List titles = new ArrayList();

    public TabPagerAdapter(BrowserActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public final Fragment getItem(int position) {
        // The lists are raw, so each read is cast; a position outside 0..getCount()-1 makes the
        // list throw.
        return (Fragment) fragments.get(position);
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return  (CharSequence) titles.get(position);
    }

    /**
     * Appends to both lists together so they keep the same length, which getItem() and getPageTitle(int) rely on.
     */
    public final void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

}
