package com.garralia.Speed.history;

import android.view.View;

final class HistoryClickListener implements View.OnClickListener {

    final HistoryView owner;

    private HistoryClickListener(HistoryView historyView1) {
        this.owner = historyView1;
    }

    HistoryClickListener(HistoryView historyView1, byte unused) {
        this(historyView1);
    }

    /**
     * Ignores which view was clicked; every click just asks the controller to refresh.
     */
    @Override
    public void onClick(View view) {
        owner.controller.updateUi();
    }
}
