/*
 * Refreshable that slides a revealed row back through onDismiss(false), which uses the decelerate
 * interpolator and slideListener.
 */
package com.garralia.Speed.activity;

import com.garralia.Speed.callbacks.Refreshable;

final class SwipeResetListener implements Refreshable {

    final SwipeTouchHandler swipe;

    SwipeResetListener(SwipeTouchHandler swipe) {
        this.swipe = swipe;
    }

    @Override
    public final void refresh() {
        // false picks the plain slide-back, without fading the button layout.
        this.swipe.onDismiss(false);
    }

}
