/*
 * Persists each checked change of its button through prefs.setToggleS. It stores the new boolean
 * directly and checks nothing about the sender.
 */
package com.garralia.Speed.settings;

import android.widget.CompoundButton;

final class TabsButtonGestureToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    // Constructor
    TabsButtonGestureToggleListener(SettingsActivity activity) {
        this.activity = activity;
    }

    // Function
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean state) {
        activity.prefs.setToggleS(state);
    }

}
