package com.garralia.Speed.update;

import android.app.Activity;

final class PageSourceLoader implements Runnable {

    final BookmarkAddTask pageSourceLoader;
    final Activity activity;
    final SourceCallback callback;

    PageSourceLoader(BookmarkAddTask pageSourceLoader,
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
            BookmarkAddTask.readSource(pageSourceLoader);
            // Once we have it, hand the source over
            activity.runOnUiThread(new SourceReadyNotifier(this));
            // Stop the connection
            BookmarkAddTask.closeConnection(pageSourceLoader);

        } catch (Exception ignored) {
            // If we fail to connect, close the connection
            BookmarkAddTask.closeConnection(pageSourceLoader);
            // and tell the user
            if (!pageSourceLoader.canceled)
                DisplayUtils.showToast(activity, pageSourceLoader.handler, "failed to get source");
        }
    }
}
