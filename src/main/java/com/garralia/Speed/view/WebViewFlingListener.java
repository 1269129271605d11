/*
 * Fling listener that takes over a fling while the toolbar offset is between its two ends. It
 * saves the velocities and starting scroll position, starts the frame's scroller from there, and
 * at once sends the first message to flingHandler, which steps the fling frame by frame.
 */
package com.garralia.Speed.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class WebViewFlingListener extends GestureDetector.SimpleOnGestureListener {
    final WebViewFrame frame;

    WebViewFlingListener(WebViewFrame frame) {
        this.frame = frame;
    }

    @Override
    public final boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
        // At offset 0 or toolbarHeight, the web view handles the fling itself and nothing is
        // started.
        if (!(this.frame.offset == this.frame.toolbarHeight || this.frame.offset == 0.0f)) {
            this.frame.flinging = true;
            this.frame.velocityX = (int)velocityX;
            this.frame.velocityY = (int)velocityY;
            this.frame.lastY = this.frame.webView.getScrollY();
            // Starts at the current scrollY with x fixed at 0; the bounds 0 to Integer.MAX_VALUE
            // keep the position non-negative.
            this.frame.scroller.fling(0, (int)this.frame.lastY, (int)velocityX, (int)velocityY, 0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
            this.frame.flingHandler.sendEmptyMessage(1);
        }
        // Returns false, so the fling is not reported as consumed here.
        return false;
    }
}
