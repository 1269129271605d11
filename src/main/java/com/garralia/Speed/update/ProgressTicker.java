/*
 * Repeats every 100 ms until the task's stopped flag is set. Each tick where current is still
 * below target adds step to current and 10 to progress, then posts the progress runnable to the UI
 * thread.
 */
package com.garralia.Speed.update;

import com.garralia.Speed.activity.BrowserActivity;

final class ProgressTicker implements Runnable {

    final PageSourceTask loader;

    ProgressTicker(PageSourceTask loader) {
        super();
        this.loader = loader;
    }

    @Override
    public final void run() {
        if (!loader.stopped) {
            if (loader.target > loader.current) {
                loader.current += loader.step;
                loader.progress += 10;
                ((BrowserActivity) loader.activityRef.get()).runOnUiThread(loader.progressRunnable);
            }
            // Run this loop every 100ms
            loader.handler.postDelayed(this, 100);
        }
    }
}
