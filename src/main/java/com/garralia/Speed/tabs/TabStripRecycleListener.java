/*
 * Item animator for the bottom strip: as a row's removal animation starts, it posts the adapter's
 * show runnable, which moves the strip to its updated translationY after 100 ms, then runs the
 * default removal.
 */
package com.garralia.Speed.tabs;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

final class TabStripRecycleListener extends DefaultItemAnimator {
    final BottomTabListAdapter strip;

    TabStripRecycleListener(BottomTabListAdapter adapter) {
        strip = adapter;
    }

    @Override
    public final void onRemoveStarting(RecyclerView.ViewHolder holder) {
        strip.handler.post(strip.showRunnable);
        super.onRemoveStarting(holder);
    }
}
