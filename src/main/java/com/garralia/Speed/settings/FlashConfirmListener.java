/*
 * The positive choice in the Flash dialog stores flash state 2 and checks the toggle. The decline
 * listener writes 1 instead, and cancelling can reset the state to 0.
 */
package com.garralia.Speed.settings;

import android.content.DialogInterface;

final class FlashConfirmListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    // Constructor
    FlashConfirmListener(SettingsActivity activity) {
        this.activity = activity;
    }

    // Function
    @Override
    public final void onClick(DialogInterface dialog, int i) {
        activity.prefs.setFlashState(2);
        activity.flashToggle.setChecked(true);
    }

}
