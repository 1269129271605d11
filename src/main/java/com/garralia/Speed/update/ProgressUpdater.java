/*
 * Runs on the UI thread and passes the PageSourceTask's progress value to the browser activity
 * through setPageProgress.
 */
package com.garralia.Speed.update;

import com.garralia.Speed.activity.BrowserActivity;

final class ProgressUpdater implements Runnable {

    final PageSourceTask loader;

    ProgressUpdater(PageSourceTask loader) {
        super();
        this.loader = loader;
    }

    @Override
    public final void run() {
        ((BrowserActivity) loader.activityRef.get()).setPageProgress(loader.progress);
    }
}
