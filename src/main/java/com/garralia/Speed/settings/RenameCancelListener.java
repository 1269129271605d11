package com.garralia.Speed.settings;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Closes the rename dialog and keeps the old name.
 */
final class RenameCancelListener implements DialogInterface.OnClickListener {
    final BookmarkSettings settings;
    final EditText input;

    // Constructor
    RenameCancelListener(BookmarkSettings settings, EditText input) {
        this.settings = settings;
        this.input = input;
    }

    // Function
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
