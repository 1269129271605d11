/*
 * Tells the session adapter that its data changed, then passes that adapter to onRefreshDone.
 */
package com.garralia.Speed.tabs;

final class RefreshTask
    implements Runnable {

    final SessionListAdapter owner;

    RefreshTask(SessionListAdapter adapter) {
        this.owner = adapter;

    }

    @Override
    public final void run() {
        owner.notifyDataSetChanged();

        SessionListAdapter.onRefreshDone(owner);
    }
}
