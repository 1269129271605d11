/*
 * Clears locked on finger-down and sets it on finger-up, so TabScrollListener snaps only after the
 * user lets go.
 */
package com.garralia.Speed.tabs;

import android.view.MotionEvent;
import android.view.View;

final class TabTouchListener implements View.OnTouchListener {

    final CardStackAdapter switcher;

    TabTouchListener(CardStackAdapter switcher) {
        this.switcher = switcher;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switcher.locked = false;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            switcher.locked = true;
        }
        // Returns false so the RecyclerView still receives every event and scrolls with it.
        return false;
    }
}
