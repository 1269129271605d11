package com.garralia.Speed.settings;

import android.widget.CompoundButton;

/**
 * Each change of the switch is written straight through setToggleU; the old value is never
 * compared.
 */
final class ToggleListenerD implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    // Constructor
    ToggleListenerD(SettingsActivity activity) {
        this.activity = activity;
    }

    // Function
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean state) {
        activity.prefs.setToggleU(state);
    }

}
