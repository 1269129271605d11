/*
 * Touch listener that, on any event, shows the frame, hides touchArea and starts a drag. It shifts
 * the drawer's current translationY by minus minDrag over 100 ms and posts delayedAction for after
 * those same 100 ms.
 */
package com.garralia.Speed.view;

import android.view.MotionEvent;
import android.view.View;

final class DrawerHideTouchListener implements View.OnTouchListener {
    final DrawerFrame frame;

    DrawerHideTouchListener(DrawerFrame frame) {
        this.frame = frame;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        this.frame.setVisibility(View.VISIBLE);
        this.frame.touchArea.setVisibility(View.GONE);

        this.frame.dragging = true;
        this.frame.touching = false;
        this.frame.dragDistance = this.frame.drawer.getTranslationY() - this.frame.minDrag;
        // setListener(null) detaches any listener left on the drawer's animator by an earlier
        // animation.
        this.frame.drawer.animate().translationY(this.frame.dragDistance).setDuration(100).setListener(null).start();
        this.frame.handler.postDelayed(this.frame.delayedAction, 100);
        return false;
    }
}
