/*
 * Makes the bookmark list visible, then loads, and closes the dialog with a toast on either
 * outcome. Only a successful import also hides the import bar, so after a failure the bar stays
 * open for another choice.
 */
package com.garralia.Speed.activity;

import android.app.AlertDialog;
import android.view.View;

import java.io.File;

import com.garralia.Speed.update.DisplayUtils;

/**
 * Dialog button that imports with loadBookmarks(file, true).
 */
final class ImportConfirmListener implements View.OnClickListener {

    final BookmarkFileBrowser fragment;
    final File file;
    final AlertDialog dialog;

    ImportConfirmListener(BookmarkFileBrowser fragment, File file, AlertDialog dialog) {
        this.fragment = fragment;
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The list is shown before the load, so it stays visible even when the load fails.
        fragment.bookmarkList.setVisibility(View.VISIBLE);
        boolean result = fragment.controller.loadBookmarks(file, true);
        if (result) {
            dialog.dismiss();
            DisplayUtils.showToast(fragment.activity, "Bookmarks import success");
            fragment.hideImportBar();
        } else {
            dialog.dismiss();
            DisplayUtils.showToast(fragment.activity, "Bookmarks import failed");
        }
    }

}
