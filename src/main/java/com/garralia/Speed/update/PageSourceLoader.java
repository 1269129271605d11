package com.garralia.Speed.update;

import android.app.Activity;

final class PageSourceLoader implements Runnable {

    final PageSourceTask pageSourceLoader;
    final Activity activity;
    final SourceCallback callback;

    PageSourceLoader(PageSourceTask pageSourceLoader,
                     Activity activity,
                     SourceCallback callback) {
        super();
        this.pageSourceLoader = pageSourceLoader;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Try to get the source
        try {
            // Read the source
            PageSourceTask.readSource(pageSourceLoader);
            // Once we have it, hand the source over
            activity.runOnUiThread(new SourceReadyNotifier(this));
            // Stop the connection
            PageSourceTask.closeConnection(pageSourceLoader);

        } catch (Exception ignored) {
            // If we fail to connect, close the connection
            PageSourceTask.closeConnection(pageSourceLoader);
            // and tell the user
            if (!pageSourceLoader.canceled)
                DisplayUtils.showToast(activity, pageSourceLoader.handler, "failed to get source");
        }
    }
}
