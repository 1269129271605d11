/*
 * Tracks whether the history view is on screen. Attaching clears the detached flag, cancels a
 * pending poll and starts a history load when nothing is displayed and no load is running.
 * Detaching sets the flag and posts the poll task 150 ms later.
 */
package com.garralia.Speed.history;

import android.view.View;

final class HistoryAttachListener implements View.OnAttachStateChangeListener {

    final HistoryView owner;

    HistoryAttachListener(HistoryView owner) {
        this.owner = owner;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        owner.detached = false;
        owner.handler.removeCallbacks(owner.pollTask);
        if (owner.displayed.size() == 0 && !owner.loading) {
            owner.loadHistory(owner.activity.getCurrentWebView());
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        owner.detached = true;
        owner.handler.postDelayed(owner.pollTask, 150L);
    }


}
