package com.garralia.Speed.callbacks;

import android.os.Handler;
import android.os.Message;

import com.garralia.Speed.activity.BrowserActivity;

public final class DelayedUpdateHandler extends Handler {

    private BrowserActivity activity;

    public DelayedUpdateHandler(BrowserActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call queues another 600 ms message; handleMessage ignores its code and always asks for
     * the long-pressed link (a press held that long).
     */
    public final void scheduleUpdate() {
        sendEmptyMessageDelayed(1, 600);
    }

    @Override
    public final void handleMessage(Message msg) {
        activity.requestLinkTarget();
    }
}
