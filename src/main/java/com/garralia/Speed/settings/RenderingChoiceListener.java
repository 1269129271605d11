package com.garralia.Speed.settings;

import android.content.DialogInterface;

import com.garralia.Speed.preferences.AppPreferences;

/**
 * Stores the chosen default rendering mode; the item index is the mode.
 */
final class RenderingChoiceListener implements DialogInterface.OnClickListener {
    final DisplaySettingsActivity activity;

    // Constructor
    RenderingChoiceListener(DisplaySettingsActivity activity) {
        this.activity = activity;
    }

    // Function
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppPreferences.setRenderingMode(which);
    }

}
