package com.garralia.Speed.callbacks;

import android.os.Handler;
import android.os.Looper;

/**
 * The one Handler on the main looper; it exists before any activity, so field initialisers may use it.
 */
public final class MainHandler {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static Handler getHandler() {
        return handler;
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}
