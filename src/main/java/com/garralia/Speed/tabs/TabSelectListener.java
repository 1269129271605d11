/*
 * Handles a tap on a tab row. It finds the row's position from the holder in the view's tag and
 * shows that tab, unless it is already the current web view. Positions at or past the end of the
 * list are ignored.
 */
package com.garralia.Speed.tabs;

import android.view.View;

import com.garralia.Speed.animation.AnimatableHolder;
import com.garralia.Speed.view.XWebView;

final class TabSelectListener implements View.OnClickListener {

    final TabListAdapter tabAdapter;

    private TabSelectListener(TabListAdapter listAdapter) {
        this.tabAdapter = listAdapter;
    }

    TabSelectListener(TabListAdapter listAdapter, byte marker) {
        this(listAdapter);
    }

    @Override
    public final void onClick(View v) {
        AnimatableHolder holder = (AnimatableHolder) v.getTag();

        int position = holder.getAdapterPosition();

        if (position < this.tabAdapter.tabs.size()) {
            if (this.tabAdapter.activity.getCurrentWebView() != this.tabAdapter.tabs.get(position)) {
                this.tabAdapter.activity.showWebView((XWebView) this.tabAdapter.tabs.get(position), true);
            }
        }
    }
}
