package com.garralia.Speed.settings;

import android.view.View;

import com.garralia.Speed.preferences.AppPreferences;

/**
 * Drops the stored order under activity.orderKey, so the browser goes back to its default order.
 * The edits live in the activity's arrays, so the screen is rebuilt to start from the defaults.
 */
final class EditResetListener implements View.OnClickListener {
    final DisplaySettingsActivity activity;

    // Constructor
    EditResetListener(DisplaySettingsActivity activity) {
        this.activity = activity;
    }

    // Function
    @Override
    public final void onClick(View view) {
        AppPreferences.resetPreference(activity.orderKey);
        activity.editDialog.dismiss();
        activity.recreate();
    }

}
