package com.garralia.Speed.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.ab;
import android.support.v4.app.s;

import java.util.ArrayList;
import java.util.List;

final class TabPagerAdapter extends ab {

    final BrowserActivity activity;
    /**
     * fragments and titles are parallel lists; position i of one belongs with position i of the
     * other.
     */
    private final List fragments = new ArrayList();
    private final List titles = new ArrayList();

    public TabPagerAdapter(BrowserActivity activity, s fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public final Fragment a(int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public final int b() {
        return fragments.size();
    }

    @Override
    public final CharSequence b(int position) {
        return  (CharSequence) titles.get(position);
    }

    /**
     * Appends to both lists together so they keep the same length, which a() and b(int) rely on.
     */
    public final void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

}
