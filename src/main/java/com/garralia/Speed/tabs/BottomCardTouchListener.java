/*
 * Arms the card strip's snap: a finger lift (ACTION_UP, 1) sets the adapter's snapPending so the
 * scroll listener's next idle state snaps the current card onto its target, and a new press
 * (ACTION_DOWN, 0) clears it; returning false leaves the touch to the view's own handling.
 */
package com.garralia.Speed.tabs;

import android.view.MotionEvent;
import android.view.View;

final class BottomCardTouchListener implements View.OnTouchListener {
    final TabCardAdapter cardAdapter;

    BottomCardTouchListener(TabCardAdapter adapter) {
        cardAdapter = adapter;
    }

    /**
     * The byte is ignored. It only selects this constructor.
     */
    BottomCardTouchListener(TabCardAdapter adapter, byte unused) {
        this(adapter);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == 0) {
            cardAdapter.snapPending = false;
        } else if (event.getAction() == 1) {
            cardAdapter.snapPending = true;
        }
        return false;
    }
}
