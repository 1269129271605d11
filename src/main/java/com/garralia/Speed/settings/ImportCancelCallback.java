package com.garralia.Speed.settings;

import com.garralia.Speed.activity.FileSelectCallback;

/**
 * The import chooser's finish button reads CANCEL: it imports nothing, and the chooser closes
 * itself.
 */
final class ImportCancelCallback implements FileSelectCallback {
    final BookmarkSettings settings;

    // Constructor
    ImportCancelCallback(BookmarkSettings settings) {
        this.settings = settings;
    }

    // Function
    @Override
    public final void onFileSelected(String folderPath) {
    }

}
