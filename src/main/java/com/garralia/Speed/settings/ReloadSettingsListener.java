/*
 * A click handler that delegates straight to activity.reloadSettings, which decides what actually
 * gets reloaded.
 */
package com.garralia.Speed.settings;

import android.view.View;

final class ReloadSettingsListener implements View.OnClickListener {
    final SettingsActivity activity;

    // Constructor
    ReloadSettingsListener(SettingsActivity activity) {
        this.activity = activity;
    }

    // Function
    @Override public final void onClick(View view) {
        activity.reloadSettings();
    }

}
