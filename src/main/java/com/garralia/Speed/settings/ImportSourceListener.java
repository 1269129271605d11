package com.garralia.Speed.settings;

import android.app.AlertDialog;

import com.garralia.Speed.activity.FileAcceptor;

import java.io.File;

/**
 * A file tapped in the import chooser asks whether to import it. The chooser stays open until the
 * answer, which closes it.
 */
final class ImportSourceListener implements FileAcceptor {
    final BookmarkSettings settings;

    // Constructor
    ImportSourceListener(BookmarkSettings settings) {
        this.settings = settings;
    }

    // Function
    @Override
    public final boolean accept(AlertDialog dialog, String filePath) {
        BookmarkSettings.confirmImport(settings, dialog, new File(filePath));
        return false;
    }

}
