/*
 * Asks the controller to refresh its UI on any click; the byte constructor argument is ignored.
 */
package com.garralia.Speed.history;

import android.view.View;

final class HistoryClickListener implements View.OnClickListener {

    final HistoryView owner;

    private HistoryClickListener(HistoryView owner) {
        this.owner = owner;
    }

    HistoryClickListener(HistoryView owner, byte unused) {
        this(owner);
    }

    @Override
    public void onClick(View view) {
        owner.controller.updateUi();
    }
}
