package com.garralia.Speed.settings;

import android.content.DialogInterface;

/**
 * CANCEL button of the update-check spinner: stops the running check and closes the spinner.
 */
final class UpdateCancelListener implements DialogInterface.OnClickListener {
    final AboutSettingsActivity activity;

    // Constructor
    UpdateCancelListener(AboutSettingsActivity activity) {
        this.activity = activity;
    }

    // Function
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.updateTask.cancel();
        dialog.dismiss();
    }

}
