package com.garralia.Speed.tabs;

import android.support.v7.widget.cf;
import android.support.v7.widget.s;

final class TabStripRecycleListener extends s {
    final TabStripAdapter2 strip;

    TabStripRecycleListener(TabStripAdapter2 adapter) {
        strip = adapter;
    }

    @Override
    public final void g(cf holder) {
        // Posting defers the show animation until the current pass has finished.
        strip.handler.post(strip.showRunnable);
        super.g(holder);
    }
}
