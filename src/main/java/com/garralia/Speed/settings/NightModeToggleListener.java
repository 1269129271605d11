/*
 * Persists each checked change of its button through prefs.setToggleU. It stores the raw boolean
 * and keeps nothing on the activity itself.
 */
package com.garralia.Speed.settings;

import android.widget.CompoundButton;

final class NightModeToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    // Constructor
    NightModeToggleListener(SettingsActivity activity) {
        this.activity = activity;
    }

    // Function
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean state) {
        activity.prefs.setToggleU(state);
    }

}
