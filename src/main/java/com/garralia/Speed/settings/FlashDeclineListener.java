/*
 * The negative choice in the Flash dialog stores flash state 1, yet it still checks the toggle,
 * just as the confirm path does.
 */
package com.garralia.Speed.settings;

import android.content.DialogInterface;

final class FlashDeclineListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    // Constructor
    FlashDeclineListener(SettingsActivity activity) {
        this.activity = activity;
    }

    // Function
    @Override
    public final void onClick(DialogInterface dialog, int i) {
        activity.prefs.setFlashState(1);
        activity.flashToggle.setChecked(true);
    }

}
