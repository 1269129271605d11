/*
 * Gesture listener that turns a vertical fling on the drawer frame into a timed move. A downward
 * fling faster than 600 passes a clamped duration to drawerController.onProgress. An upward fling
 * during a drag sets the activity's back action to tabListener and, if the drawer had been
 * dragged, animates toolbar and drawer back to translation zero.
 */
package com.garralia.Speed.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class DrawerFlingListener extends GestureDetector.SimpleOnGestureListener {
    final DrawerFrame frame;

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    DrawerFlingListener(DrawerFrame frame, byte ignored) {
        this(frame);
    }

    private DrawerFlingListener(DrawerFrame frame) {
        this.frame = frame;
    }

    @Override
    public final boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
        int duration;
        if (velocityY > 600.0f) {
            this.frame.suppressNext = true;
            // Duration is 1000 / (velocityY × 0.003) ms, clamped to 100–300, so faster flings give
            // shorter moves: 1000 gives 333, clamped to 300; 2000 gives 166; 5000 gives 66, raised
            // to 100.
            duration = (int) (1000.0d / (velocityY * 0.003d));
            if (duration < 100) {
                duration = 100;
            }
            if (duration > 300) {
                duration = 300;
            }
            this.frame.drawerController.onProgress(duration);
        } else if (this.frame.dragging && velocityY < 0.0f) {
            this.frame.activity.setBackAction(this.frame.tabListener);
            if (this.frame.dragDistance > 0.0f) {
                this.frame.suppressNext = true;
                // velocityY is negative here, so its size sets the duration, clamped to 100–250 ms.
                duration = (int) (1000.0d / (-velocityY * 0.003d));
                if (duration < 100) {
                    duration = 100;
                }
                if (duration > 250) {
                    duration = 250;
                }
                // Toolbar and drawer share one duration and interpolator, so they move together.
                this.frame.toolbar.animate().translationY(0.0f).setDuration(duration).setInterpolator(this.frame.interpolator);
                this.frame.drawer.animate().translationY(0.0f).setDuration(duration).setInterpolator(this.frame.interpolator);
            }
        }
        // Always returns false, so the fling is never reported as consumed.
        return false;
    }
}
