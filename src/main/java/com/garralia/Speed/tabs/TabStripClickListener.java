/*
 * Switches to a tapped tab in the bottom strip. The row's tag holds its holder, whose adapter
 * position selects the tab. If that tab is not current, it is shown and a DelayedStripOverlayHide
 * is posted to run 100 ms later.
 */
package com.garralia.Speed.tabs;

import android.view.View;

import com.garralia.Speed.animation.AnimatableHolder;
import com.garralia.Speed.view.XWebView;

final class TabStripClickListener implements View.OnClickListener {
    final BottomTabListAdapter strip;

    TabStripClickListener(BottomTabListAdapter adapter) {
        strip = adapter;
    }

    @Override
    public final void onClick(View view) {
        int pos = ((AnimatableHolder)view.getTag()).getAdapterPosition();
        if (strip.activity.getCurrentWebView() != strip.tabs.get(pos)) {
            strip.activity.showWebView((XWebView) strip.tabs.get(pos), true);
            strip.handler.postDelayed(new DelayedStripOverlayHide(this), 100L);
        }
    }
}
