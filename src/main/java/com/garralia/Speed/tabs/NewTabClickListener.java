/*
 * Asks the browser activity to open a tab when the new-tab button is clicked, passing the current
 * tab count with null and false for the other arguments.
 */
package com.garralia.Speed.tabs;

import android.view.View;

final class NewTabClickListener implements View.OnClickListener {

    final TabAdapter adapter;

    NewTabClickListener(TabAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        adapter.activity.openTab(null, false, adapter.tabs.size(), false);
    }
}
