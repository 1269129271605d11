package com.garralia.Speed.settings;

import android.app.AlertDialog;
import android.view.View;

import com.garralia.Speed.update.DisplayUtils;

import java.io.File;

/**
 * Imports the chosen file with loadBookmarks(file, true), then closes the confirmation and the file
 * chooser.
 */
final class ImportConfirmYesListener implements View.OnClickListener {
    final BookmarkSettings settings;
    final File file;
    final AlertDialog confirmDialog;
    final AlertDialog chooserDialog;

    // Constructor
    ImportConfirmYesListener(BookmarkSettings settings, File file, AlertDialog confirmDialog, AlertDialog chooserDialog) {
        this.settings = settings;
        this.file = file;
        this.confirmDialog = confirmDialog;
        this.chooserDialog = chooserDialog;
    }

    // Function
    @Override
    public final void onClick(View view) {
        importFile(settings, file, true, confirmDialog, chooserDialog);
    }

    // Imports file with loadBookmarks(file, append), tells how it went and closes both dialogs
    static void importFile(BookmarkSettings settings, File file, boolean append, AlertDialog confirmDialog,
                           AlertDialog chooserDialog) {
        if (settings.bookmarkController.loadBookmarks(file, append)) {
            DisplayUtils.showToast(settings.activity, "Bookmarks import success");
        } else {
            DisplayUtils.showToast(settings.activity, "Bookmarks import failed");
        }
        confirmDialog.dismiss();
        chooserDialog.dismiss();
    }

}
