/*
 * Asks the browser activity to toggle window mode when the window-mode button is clicked.
 */
package com.garralia.Speed.tabs;

import android.view.View;

final class WindowModeClickListener implements View.OnClickListener {

    final TabAdapter adapter;

    WindowModeClickListener(TabAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        adapter.activity.toggleWindowMode();
    }
}
