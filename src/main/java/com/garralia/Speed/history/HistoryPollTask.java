/*
 * While the load worker is running, it re-posts itself every 50 ms; once the worker stops, it
 * releases the refresher.
 */
package com.garralia.Speed.history;

final class HistoryPollTask implements Runnable {

    final HistoryView owner;

    HistoryPollTask(HistoryView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.worker.isRunning()) {
            owner.refresher.release();
        } else {
            owner.handler.postDelayed(this, 50L);
        }
    }
}
