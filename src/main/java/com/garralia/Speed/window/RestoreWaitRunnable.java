/*
 * Polls every 20 ms after a maximize until the browser activity is not paused and the window's
 * params equal the full-screen target, then shows the hidden view again, leaves floating mode and
 * tells the XWindow the maximize has finished.
 */
package com.garralia.Speed.window;

import android.os.Handler;
import android.view.View;

import com.garralia.Speed.activity.BrowserActivity;
import com.garralia.Speed.update.DisplayUtils;

final class RestoreWaitRunnable implements Runnable {
    final MaximizeClickListener outer;
    final Handler handler;
    final int targetWidth, targetHeight;

    RestoreWaitRunnable(MaximizeClickListener outer, Handler handler) {
        this.outer = outer;
        this.handler = handler;
        // The height target adds 40dp because the maximize moved y up by 40dp and grew the height
        // by that amount.
        this.targetHeight = outer.window.fullHeight + DisplayUtils.dpToPx(40);
        this.targetWidth = outer.window.fullWidth;
    }

    // Polls until the window has reached its full-screen size
    @Override
    public final void run() {
        XWindow.XLayoutParams params = outer.window.getLayoutParams();
        if (BrowserActivity.getInstance().isPaused()) {
            handler.postDelayed(this, 20L);
        } else if (params.height == targetHeight && params.width == targetWidth) {
            outer.view.setVisibility(View.VISIBLE);
            BrowserActivity.getInstance().setFloatingMode(false);
            ((XWindow) outer.window.getContext()).onMaximizeFinished();
        } else {
            handler.postDelayed(this, 20L);
        }
    }
}
