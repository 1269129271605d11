/*
 * Dialog button handler that only closes the dialog, whichever button index arrives.
 */
package com.garralia.Speed.settings;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    // Constructor
    DialogDismissListener(SettingsActivity activity) {
        this.activity = activity;
    }

    // Function
    @Override
    public final void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }

}
