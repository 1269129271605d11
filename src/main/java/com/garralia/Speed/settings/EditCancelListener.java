package com.garralia.Speed.settings;

import android.view.View;

/**
 * Closes the edit dialog without storing anything.
 */
final class EditCancelListener implements View.OnClickListener {
    final DisplaySettingsActivity activity;

    // Constructor
    EditCancelListener(DisplaySettingsActivity activity) {
        this.activity = activity;
    }

    // Function
    @Override
    public final void onClick(View view) {
        activity.editDialog.dismiss();
    }

}
