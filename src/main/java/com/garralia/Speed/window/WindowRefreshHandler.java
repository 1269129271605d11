/*
 * Runs a repeating refresh: the first message is queued 32 ms after scheduleRefresh, and each
 * handled message updates the active window, refreshes the browser's window state and queues the
 * next one.
 */
package com.garralia.Speed.window;

import android.os.Handler;
import android.os.Message;

import com.garralia.Speed.activity.BrowserActivity;

final class WindowRefreshHandler extends Handler {
    final XWindow window;
    private boolean scheduled;

    public WindowRefreshHandler(XWindow paramXWindow) {
        this.window = paramXWindow;
    }

    public final void scheduleRefresh() {
        // The flag stops repeat calls from starting a second loop; only cancelRefresh clears it.
        if (!this.scheduled) {
            this.scheduled = true;
            sendEmptyMessageDelayed(1, 32L);
        }
    }

    public final void cancelRefresh() {
        removeMessages(1);
        this.scheduled = false;
        BrowserActivity.getInstance().updateWindowState();
    }

    @Override
    public final void handleMessage(Message paramMessage) {

        this.window.updateWindow(this.window.activeWindow);
        BrowserActivity.getInstance().updateWindowState();
        sendEmptyMessageDelayed(1, 32L);
    }
}
