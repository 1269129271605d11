/*
 * Touch listener that starts a drawer drag from a fixed startY, given at construction, rather than
 * from the drawer's current translation. It then picks touchArea's next touch listener by whether
 * the frame is opened.
 */
package com.garralia.Speed.view;

import android.view.MotionEvent;
import android.view.View;

final class DrawerSlideTouchListener implements View.OnTouchListener {
    final float startY;
    final DrawerFrame frame;

    DrawerSlideTouchListener(DrawerFrame frame, float startY) {
        this.frame = frame;
        this.startY = startY;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        this.frame.setVisibility(View.VISIBLE);

        this.frame.dragging = true;
        this.frame.touching = false;
        // With startY 200 and minDrag 40, the drawer animates to translationY 160 regardless of
        // where it currently is.
        this.frame.dragDistance = this.startY - this.frame.minDrag;
        this.frame.drawer.animate().translationY(this.frame.dragDistance).setDuration(100).setListener(null).start();
        this.frame.handler.postDelayed(this.frame.delayedAction, 100);
        // When opened, touchArea is hidden but given touchAreaListener for its next use; otherwise
        // it keeps showing and takes drawerTouchListener.
        if (this.frame.opened) {
            this.frame.touchArea.setVisibility(View.GONE);
            this.frame.touchArea.setOnTouchListener(this.frame.touchAreaListener);
        } else {
            this.frame.touchArea.setOnTouchListener(this.frame.drawerTouchListener);
        }
        return false;
    }
}
