package com.garralia.Speed.settings;

import android.widget.TextView;

import com.garralia.Speed.activity.FileSelectCallback;
import com.garralia.Speed.update.DisplayUtils;

import java.io.File;

/**
 * Writes the bookmarks into the folder open in the chooser, under the name shown in nameView.
 */
final class ExportHereListener implements FileSelectCallback {
    final BookmarkSettings settings;
    final TextView nameView;

    // Constructor
    ExportHereListener(BookmarkSettings settings, TextView nameView) {
        this.settings = settings;
        this.nameView = nameView;
    }

    // Function
    @Override
    public final void onFileSelected(String folderPath) {
        if (settings.bookmarkController.saveBookmarks(new File(folderPath, nameView.getText().toString()))) {
            DisplayUtils.showToast(settings.activity, "Bookmark export success");
        } else {
            DisplayUtils.showToast(settings.activity, "Bookmark export failed");
        }
    }

}
