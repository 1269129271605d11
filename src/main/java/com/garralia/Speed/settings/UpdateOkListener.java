package com.garralia.Speed.settings;

import android.content.DialogInterface;

/**
 * OK button of the "up to date" dialog; it only closes the dialog.
 */
final class UpdateOkListener implements DialogInterface.OnClickListener {
    final AboutSettingsActivity activity;

    // Constructor
    UpdateOkListener(AboutSettingsActivity activity) {
        this.activity = activity;
    }

    // Function
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
