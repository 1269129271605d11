/*
 * Switches the strip back to normal mode on click: shows the new-tab button, the normal list and
 * the incognito-mode button, hides their counterparts, and registers the adapter's orientation
 * listener with the activity again, as the TabAdapter constructor does.
 */
package com.garralia.Speed.tabs;

import android.view.View;

final class NormalModeClickListener implements View.OnClickListener {

    final TabAdapter adapter;

    NormalModeClickListener(TabAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        this.adapter.newTabButton.setVisibility(View.VISIBLE);
        this.adapter.newIncognitoButton.setVisibility(View.GONE);
        this.adapter.normalList.setVisibility(View.VISIBLE);
        this.adapter.incognitoList.setVisibility(View.GONE);
        this.adapter.normalModeButton.setVisibility(View.GONE);
        this.adapter.incognitoModeButton.setVisibility(View.VISIBLE);
        this.adapter.activity.addStoppable(adapter.orientationListener);
    }
}
