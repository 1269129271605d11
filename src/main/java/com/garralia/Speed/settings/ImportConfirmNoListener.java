package com.garralia.Speed.settings;

import android.app.AlertDialog;
import android.view.View;

import java.io.File;

/**
 * Imports the chosen file with loadBookmarks(file, false), then closes the confirmation and the file
 * chooser.
 */
final class ImportConfirmNoListener implements View.OnClickListener {
    final BookmarkSettings settings;
    final File file;
    final AlertDialog confirmDialog;
    final AlertDialog chooserDialog;

    // Constructor
    ImportConfirmNoListener(BookmarkSettings settings, File file, AlertDialog confirmDialog, AlertDialog chooserDialog) {
        this.settings = settings;
        this.file = file;
        this.confirmDialog = confirmDialog;
        this.chooserDialog = chooserDialog;
    }

    // Function
    @Override
    public final void onClick(View view) {
        ImportConfirmYesListener.importFile(settings, file, false, confirmDialog, chooserDialog);
    }

}
