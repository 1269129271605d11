package com.garralia.Speed.settings;

import android.app.AlertDialog;
import android.view.View;

final class LayoutCancelListener implements View.OnClickListener {
    final SettingsActivity activity;
    final AlertDialog dialog;

    // Constructor
    LayoutCancelListener(SettingsActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    // Function
    @Override
    public final void onClick(View view) {
        // Cancel stores back activity.initialLayout, the mode the dialog opened with, even
        // though the dialog then closes.
        activity.prefs.setLayoutMode(activity.initialLayout);
        dialog.dismiss();
    }

}
