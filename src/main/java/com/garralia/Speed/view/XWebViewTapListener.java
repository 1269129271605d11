/*
 * Touch listener that arms and cancels the web view's long-press timer. A down event focuses the
 * content view, records the start point and schedules message 1 on longPressHandler. Up, cancel,
 * or a move past the touch slop removes that message. It never consumes an event.
 */
package com.garralia.Speed.view;

import android.view.MotionEvent;
import android.view.View;

import com.garralia.Speed.update.DisplayUtils;

final class XWebViewTapListener implements View.OnTouchListener {
    private float downX;
    private float downY;
    private boolean hasMoved;
    private int touchSlop;
    final XWebView webView;

    XWebViewTapListener(XWebView webView) {
        this.webView = webView;
        // Slop is 10 dp converted to pixels, so the tolerance is the same physical distance on
        // every screen density.
        this.touchSlop = DisplayUtils.dpToPx(10);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!this.webView.contentView.hasFocus()) {
                    this.webView.contentView.requestFocus();
                }
                this.downX = event.getX();
                this.downY = event.getY();
                this.hasMoved = false;
                // The old message is removed before scheduling, so at most one is pending.
                this.webView.longPressHandler.removeMessages(1);
                this.webView.longPressHandler.scheduleUpdate();
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.webView.longPressHandler.removeMessages(1);
                return false;
            case MotionEvent.ACTION_MOVE:
                // Only the first move beyond the slop cancels; a move of exactly touchSlop on both
                // axes still counts as still, and after hasMoved is set, later moves return early.
                if (this.hasMoved || (Math.abs(this.downX - event.getX()) <= this.touchSlop && Math.abs(this.downY - event.getY()) <= this.touchSlop)) {
                    return false;
                }
                this.hasMoved = true;
                this.webView.longPressHandler.removeMessages(1);
                break;
        }
        // Every path returns false, so the web view still gets the events for its own scrolling
        // and clicks.
        return false;
    }
}
