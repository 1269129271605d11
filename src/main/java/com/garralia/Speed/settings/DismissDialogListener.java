/*
 * Click handler for a view inside a custom dialog. It closes that dialog and does nothing else, so
 * it suits a plain close or OK button.
 */
package com.garralia.Speed.settings;

import android.app.AlertDialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
    final AdvancedSettingsActivity activity;
    final AlertDialog dialog;

    // Constructor
    DismissDialogListener(AdvancedSettingsActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    // Function
    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

}
