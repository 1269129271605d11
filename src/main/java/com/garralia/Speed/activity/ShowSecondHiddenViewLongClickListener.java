/*
 * Long-press handler that makes linkBlockView visible.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class ShowSecondHiddenViewLongClickListener implements View.OnLongClickListener {
    final BrowserActivity activity;

ShowSecondHiddenViewLongClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        activity.linkBlockView.setVisibility(View.VISIBLE);
        // False reports the event as unconsumed, letting the view's default long-press handling
        // continue.
        return false;
    }
}
