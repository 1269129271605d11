/*
 * Touch handler that passes each motion event for its window to the controller's handleTouch, the
 * same call the drag listener makes, and returns its result.
 */
package com.garralia.Speed.window;

import android.view.MotionEvent;
import android.view.View;

final class ResizeTouchListener implements View.OnTouchListener {
    final WindowView window;

    ResizeTouchListener(WindowView window) {
        this.window = window;
    }

    @Override
    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        return this.window.controller.handleTouch(this.window, paramMotionEvent);
    }
}
