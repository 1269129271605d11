/*
 * Loads the first history page into the owner's items, posts the owner's uiUpdate to the UI
 * thread, then finishes the load, with loading set for the whole run.
 */
package com.garralia.Speed.history;

final class HistoryLoadTask implements Runnable {

    final HistoryView owner;

    HistoryLoadTask(HistoryView historyView) {
        owner = historyView;
    }

    @Override
    public final void run() {
        owner.loading = true;
        owner.items = HistoryDatabase.loadHistoryPage(0, null);
        owner.activity.runOnUiThread(owner.uiUpdate);
        // A full page has 100 rows plus null, header and trailing null, so size is 103 and the
        // index is 102; shorter pages give -1.
        owner.pendingIndex = owner.items.size() - 1;
        if (owner.pendingIndex < 101) {
            owner.pendingIndex = -1;
        }
        HistoryView.finishLoad(owner);
        owner.loading = false;
    }

    /**
     * True while a load is under way.
     */
    final boolean isRunning() {
        return owner.loading;
    }
}
