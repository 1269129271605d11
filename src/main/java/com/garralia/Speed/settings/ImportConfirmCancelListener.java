package com.garralia.Speed.settings;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the import confirmation; the file chooser stays open.
 */
final class ImportConfirmCancelListener implements View.OnClickListener {
    final BookmarkSettings settings;
    final AlertDialog dialog;

    // Constructor
    ImportConfirmCancelListener(BookmarkSettings settings, AlertDialog dialog) {
        this.settings = settings;
        this.dialog = dialog;
    }

    // Function
    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

}
