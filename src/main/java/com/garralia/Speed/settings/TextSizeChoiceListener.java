package com.garralia.Speed.settings;

import android.content.DialogInterface;

import com.garralia.Speed.preferences.AppPreferences;

/**
 * Stores the chosen page text size. R.array.text_size runs largest first, so index 0 is 200% and
 * index 4 is 50%.
 */
final class TextSizeChoiceListener implements DialogInterface.OnClickListener {
    final DisplaySettingsActivity activity;

    // Constructor
    TextSizeChoiceListener(DisplaySettingsActivity activity) {
        this.activity = activity;
    }

    // Function
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppPreferences.setTextSize(new int[] {200, 150, 100, 75, 50}[which]);
    }

}
