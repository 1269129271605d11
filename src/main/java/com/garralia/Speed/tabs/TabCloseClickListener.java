/*
 * Closes the tab whose delete icon was clicked, through the browser activity.
 */
package com.garralia.Speed.tabs;

import android.view.View;
import android.view.ViewGroup;

import com.garralia.Speed.animation.AnimatableHolder;

final class TabCloseClickListener implements View.OnClickListener {

    final TabAdapter adapter;

    private TabCloseClickListener(TabAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The byte argument is ignored; it only selects this package-visible constructor.
     */
    TabCloseClickListener(TabAdapter adapter, byte b) {
        this(adapter);
    }

    @Override
    public final void onClick(View v) {
        // The icon's parent carries the holder as its tag, set in TabAdapter.onBindViewHolder.
        ViewGroup parent = (ViewGroup) v.getParent();
        int position = ((AnimatableHolder) parent.getTag()).getAdapterPosition();
        adapter.activity.closeTab(position, false);
    }
}
