/*
 * Unlike ImportConfirmListener, it leaves the bookmark list's visibility alone. Both outcomes
 * close the dialog and show a toast; on success the toast comes before the dismissal, and the
 * import bar is hidden.
 */
package com.garralia.Speed.activity;

import android.app.AlertDialog;
import android.view.View;

import java.io.File;

import com.garralia.Speed.update.DisplayUtils;

/**
 * Dialog button that imports with loadBookmarks(file, false).
 */
final class ImportFallbackListener implements View.OnClickListener {

    final BookmarkFileBrowser fragment;
    final File file;
    final AlertDialog dialog;

    ImportFallbackListener(BookmarkFileBrowser fragment, File file, AlertDialog dialog) {
        this.fragment = fragment;
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        boolean result = fragment.controller.loadBookmarks(file, false);
        if (result) {
            DisplayUtils.showToast(fragment.activity, "Bookmarks import success");
            dialog.dismiss();
            fragment.hideImportBar();
        } else {
            dialog.dismiss();
            DisplayUtils.showToast(fragment.activity, "Bookmarks import failed");
        }
    }

}
