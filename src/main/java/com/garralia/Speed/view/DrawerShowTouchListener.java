/*
 * Touch listener that, on any event, shows the frame and starts a drag. It shifts the drawer's
 * translationY by minus minDrag over 100 ms and posts delayedAction for 100 ms later; for
 * horizontal tab lists it first runs resetRunnable through BackgroundTasks.
 */
package com.garralia.Speed.view;

import android.view.MotionEvent;
import android.view.View;

import com.garralia.Speed.callbacks.BackgroundTasks;

final class DrawerShowTouchListener implements View.OnTouchListener {
    final DrawerFrame frame;

    DrawerShowTouchListener(DrawerFrame frame) {
        this.frame = frame;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // resetRunnable goes to BackgroundTasks rather than running inline in the touch callback.
        if (this.frame.isHorizontalTab) {
            BackgroundTasks.execute(this.frame.resetRunnable);
        }
        this.frame.setVisibility(View.VISIBLE);
        this.frame.dragging = true;
        this.frame.touching = false;
        this.frame.dragDistance = this.frame.drawer.getTranslationY() - this.frame.minDrag;
        this.frame.drawer.animate().translationY(this.frame.dragDistance).setDuration(100).start();
        this.frame.handler.postDelayed(this.frame.delayedAction, 100);
        // Returns false, so the event still reaches the view's own handling.
        return false;
    }
}
