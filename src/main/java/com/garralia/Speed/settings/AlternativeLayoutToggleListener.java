/*
 * Writes each checked-state change of its button straight to prefs through setToggleA. It keeps no
 * state of its own and does not check which button fired.
 */
package com.garralia.Speed.settings;

import android.widget.CompoundButton;

final class AlternativeLayoutToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    // Constructor
    AlternativeLayoutToggleListener(SettingsActivity activity) {
        this.activity = activity;
    }

    // Function
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean state) {
        activity.prefs.setToggleA(state);
    }

}
