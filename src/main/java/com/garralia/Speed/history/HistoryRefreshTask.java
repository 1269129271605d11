/*
 * Releases the owning history view's refresher when run, and does nothing else.
 */
package com.garralia.Speed.history;

final class HistoryRefreshTask implements Runnable {

    final HistoryView owner;

    HistoryRefreshTask(HistoryView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refresher.release();
    }
}
