/*
 * Runnable that adds a history entry to historyDatabase from the title and URL captured at
 * construction, each time it is run.
 */
package com.garralia.Speed.activity;

final class DelayedAddHistoryRunnable implements Runnable {
    final BrowserActivity activity;
    final String title;
    final String url;

    DelayedAddHistoryRunnable(BrowserActivity activity, String title, String url) {
        this.activity = activity;
        this.title = title;
        this.url = url;
    }

    @Override
    public final void run() {
        activity.historyDatabase.addHistoryEntry(this.title, this.url);
    }
}
