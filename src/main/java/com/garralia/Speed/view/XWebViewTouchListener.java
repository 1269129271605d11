package com.garralia.Speed.view;

import android.view.MotionEvent;
import android.view.View;

import com.garralia.Speed.update.DisplayUtils;

/**
 * Cancels the pending longPressHandler message once the finger moves past a 10 dp slop, and hands a
 * downward pull at the page top to pullGesture.
 */
final class XWebViewTouchListener implements View.OnTouchListener {
    private float downX;
    private float downY;
    private boolean hasMoved;
    private boolean canScrollUp;
    private int touchSlop;
    final XWebView webView;

    XWebViewTouchListener(XWebView webView) {
        this.webView = webView;
        this.touchSlop = DisplayUtils.dpToPx(10);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // The old message is removed before scheduling, so at most one is
            // pending.
            case MotionEvent.ACTION_DOWN:
                if (!this.webView.contentView.hasFocus()) {
                    this.webView.contentView.requestFocus();
                }
                // Whether the page was at its top is fixed at touch-down, not rechecked during the
                // move.
                this.canScrollUp = this.webView.contentView.canScrollVertically(-1);
                this.downX = event.getX();
                this.downY = event.getY();
                this.hasMoved = false;
                this.webView.longPressHandler.removeMessages(1);
                this.webView.longPressHandler.scheduleUpdate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.webView.longPressHandler.removeMessages(1);
                break;
            case MotionEvent.ACTION_MOVE:
                // The pull check runs only after the slop is exceeded, and needs downward motion
                // with horizontal drift under the slop.
                if (this.hasMoved) {
                    // Pulling down while the page is at its top hands the gesture over
                    if (!this.canScrollUp && event.getY() > this.downY && Math.abs(this.downX - event.getX()) < this.touchSlop) {
                        this.webView.pullGesture.begin(event);
                        // Later events go to pullTouchListener instead of this listener.
                        this.webView.contentView.setOnTouchListener(this.webView.pullTouchListener);
                    }
                } else if (Math.abs(this.downX - event.getX()) > this.touchSlop || Math.abs(this.downY - event.getY()) > this.touchSlop) {
                    this.hasMoved = true;
                    this.webView.longPressHandler.removeMessages(1);
                }
                break;
            default:
                break;
        }
        // Never consumes, so the web view still gets every event.
        return false;
    }
}
