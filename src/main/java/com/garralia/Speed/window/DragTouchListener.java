/*
 * Touch handler that hands each motion event for its window to the controller and returns the
 * controller's answer on whether it was consumed.
 */
package com.garralia.Speed.window;

import android.view.MotionEvent;
import android.view.View;

final class DragTouchListener implements View.OnTouchListener {
    final WindowView window;

    DragTouchListener(WindowView window) {
        this.window = window;
    }

    @Override
    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        return this.window.controller.handleTouch(this.window, paramMotionEvent);
    }
}
