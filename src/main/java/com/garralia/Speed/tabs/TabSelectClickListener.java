/*
 * Brings a tab to the front when its item in the horizontal strip is clicked.
 */
package com.garralia.Speed.tabs;

import android.view.View;

import com.garralia.Speed.animation.AnimatableHolder;
import com.garralia.Speed.view.XWebView;

final class TabSelectClickListener implements View.OnClickListener {

    final TabAdapter adapter;

    private TabSelectClickListener(TabAdapter adapter) {
        this.adapter = adapter;
    }

    TabSelectClickListener(TabAdapter adapter, byte b) {
        this(adapter);
    }

    @Override
    public final void onClick(View v) {
        // The clicked view's tag holds its holder, set in TabAdapter.onBindViewHolder.
        final int position = ((AnimatableHolder) v.getTag()).getAdapterPosition();
        // Skips positions past the end and the tab already showing, so clicking the current tab
        // does nothing.
        if (position < adapter.tabs.size() && adapter.activity.getCurrentWebView() != adapter.tabs.get(position)) {
            adapter.activity.showWebView((XWebView) adapter.tabs.get(position), true);
        }
    }
}
