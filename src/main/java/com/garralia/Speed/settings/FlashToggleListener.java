/*
 * Saves the toggle state as the flash-enabled preference. It marks Flash as used whenever the
 * state differs from activity.flashChecked; for example, flashChecked false and state true stores
 * true.
 */
package com.garralia.Speed.settings;

import android.widget.CompoundButton;

final class FlashToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    // Constructor
    FlashToggleListener(SettingsActivity activity) {
        this.activity = activity;
    }

    // Function
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean state) {
        activity.prefs.setFlashEnabled(state);
        activity.prefs.setFlashUsed(activity.flashChecked != state);
    }

}
