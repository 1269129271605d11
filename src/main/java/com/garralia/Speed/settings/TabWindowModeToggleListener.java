/*
 * Persists each checked change of its button through prefs.setToggleT. It stores the new boolean
 * directly and does no other work.
 */
package com.garralia.Speed.settings;

import android.widget.CompoundButton;

final class TabWindowModeToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    // Constructor
    TabWindowModeToggleListener(SettingsActivity activity) {
        this.activity = activity;
    }

    // Function
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean state) {
        activity.prefs.setToggleT(state);
    }

}
