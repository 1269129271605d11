package com.garralia.Speed.settings;

import android.app.AlertDialog;
import android.view.View;

final class DialogDismissRadioListener implements View.OnClickListener {
    final SettingsActivity activity;
    final AlertDialog dialog;

    // Constructor
    DialogDismissRadioListener(SettingsActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    // Function
    @Override
    public final void onClick(View view) {
        // The dialog's choice in activity.selectedLayout is saved first, so it is stored even
        // though the dialog then closes.
        activity.prefs.setLayoutMode(activity.selectedLayout);
        dialog.dismiss();
    }

}
