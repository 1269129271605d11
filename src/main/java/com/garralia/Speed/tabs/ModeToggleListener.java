/*
 * Click handler for the incognito mode button. It shows the incognito list and new-incognito
 * button, hides the normal list and new-tab button, swaps the incognito mode button for the normal
 * one, and registers the strip's tab selection handler with the browser.
 */
package com.garralia.Speed.tabs;

import android.view.View;

final class ModeToggleListener implements View.OnClickListener {
    final TabStripAdapter owner;

    ModeToggleListener(TabStripAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.newIncognitoButton.setVisibility(View.VISIBLE);
        owner.newTabButton.setVisibility(View.GONE);
        owner.incognitoList.setVisibility(View.VISIBLE);
        owner.normalList.setVisibility(View.GONE);
        owner.incognitoModeButton.setVisibility(View.GONE);
        owner.normalModeButton.setVisibility(View.VISIBLE);
        owner.browser.addStoppable(owner.tabSelectionHandler);
    }
}
