/*
 * Persists each checked change of its button through prefs.setToggleV, storing the new state
 * exactly as received, with no check on which button fired.
 */
package com.garralia.Speed.settings;

import android.widget.CompoundButton;

final class NewTabOnLeftToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    // Constructor
    NewTabOnLeftToggleListener(SettingsActivity activity) {
        this.activity = activity;
    }

    // Function
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean state) {
        activity.prefs.setToggleV(state);
    }

}
