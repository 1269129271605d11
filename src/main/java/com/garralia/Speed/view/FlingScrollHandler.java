/*
 * Handler that drives a fling frame by frame, one message per display refresh. Each message
 * advances the frame's scroller and applies the scrolled distance through applyOffset. Once offset
 * reaches 0 or toolbarHeight, it passes the saved velocity to the web view's own flingScroll and
 * stops the scroller. When the scroller finishes first, it clears flinging and calls settle.
 */
package com.garralia.Speed.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

final class FlingScrollHandler extends Handler {
    private int refreshIntervalMs;
    final WebViewFrame frame;

    public FlingScrollHandler(WebViewFrame frame) {
        this.frame = frame;
        // The delay is one display frame in whole milliseconds: a 60 Hz display gives 1000 / 60 =
        // 16.67, truncated to 16.
        this.refreshIntervalMs = (int) (1000.0f / ((WindowManager) frame.activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRefreshRate());
    }

    public final void scheduleFrame() {
        sendEmptyMessageDelayed(1, refreshIntervalMs);
    }

    @Override
    public final void handleMessage(Message msg) {
        if (this.frame.scroller.computeScrollOffset()) {
            int y = this.frame.scroller.getCurrY();
            // deltaY is the distance the scroller moved since the last frame and is set before
            // applyOffset reads the frame's state.
            this.frame.deltaY = y - this.frame.lastY;
            // At either end of the offset range, the rest of the fling belongs to the web view
            // content, so the scroller is forced to finish and no further message is sent.
            if (this.frame.offset == 0.0f) {
                this.frame.webView.flingScroll(this.frame.velocityX, this.frame.velocityY);
                this.frame.scroller.forceFinished(true);
                this.frame.flinging = false;
            } else if (this.frame.offset == this.frame.toolbarHeight) {
                this.frame.webView.flingScroll(this.frame.velocityX, this.frame.velocityY);
                this.frame.scroller.forceFinished(true);
                this.frame.flinging = false;
            } else {
                this.frame.applyOffset();
                this.frame.lastY = y;
                // A new message is queued only in this branch, so the loop ends as soon as either
                // end is reached or the scroller stops.
                sendEmptyMessageDelayed(1, refreshIntervalMs);
            }
            return;
        }
        this.frame.flinging = false;
        this.frame.settle();
    }
}
