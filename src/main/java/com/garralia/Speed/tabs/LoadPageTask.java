/*
 * Loads the session at url into the adapter, rebuilds its items and then posts the adapter's
 * publishRunnable to the UI thread.
 */
package com.garralia.Speed.tabs;

final class LoadPageTask
    implements Runnable {

    final SessionListAdapter owner;
    final String url;

    LoadPageTask(SessionListAdapter adapter, String url) {
        this.owner = adapter;
        this.url = url;
    }

    @Override
    public final void run() {
        owner.loadedItems = owner.loadSession(url);
        owner.sessionItems = owner.buildSessionItems();
        owner.activity.runOnUiThread(owner.publishRunnable);
    }
}
