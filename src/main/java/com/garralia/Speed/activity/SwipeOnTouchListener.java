/*
 * Set on panel.interceptView, which tryStartSwipe adds once a swipe has revealed a row. A touch
 * down there sets up an animation that slides editOverlay back to x 0 with the handler's
 * interpolator, and slideListener handles its end.
 */
package com.garralia.Speed.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;

final class SwipeOnTouchListener implements View.OnTouchListener {

    final BottomBookmarkPanel panel;
    final SwipeTouchHandler swipe;

    SwipeOnTouchListener(SwipeTouchHandler swipe, BottomBookmarkPanel panel) {
        this.swipe = swipe;
        this.panel = panel;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_DOWN starts the slide; the animator runs on its own without an explicit
        // start.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ViewPropertyAnimator translationX = this.panel.editOverlay.animate().translationX(0.0f);
            ViewPropertyAnimator interpolator = translationX.setInterpolator(this.swipe.interpolator);
            interpolator.setListener(this.swipe.slideListener);
        }
        // Every event is consumed, so touches on the intercept view go no further.
        return true;
    }
}
