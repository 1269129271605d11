/*
 * Row click handler used while choosing a file to import. While a selection is active, a click
 * only ends it. A folder is opened with the true flag. A bookmark file is loaded at once when the
 * current bookmark folder has no children, and otherwise goes to a confirmation dialog. Any other
 * file gives a No bookmarks found toast.
 */
package com.garralia.Speed.activity;

import android.view.View;

import java.io.File;

import com.garralia.Speed.update.DisplayUtils;

final class ImportRowClickListener implements View.OnClickListener {

    final BookmarkFileBrowser fragment;

    ImportRowClickListener(BookmarkFileBrowser fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        FileListViewHolder clickedHolder = (FileListViewHolder)view.getTag();
        if (fragment.fileAdapter.selectedHolder != null) {
            fragment.fileAdapter.endSelection();
            fragment.hideEditBar();
        } else if (clickedHolder.entry.isFolder) {
            // Passes true where FileClickListener passes false.
            fragment.loadDirectory(clickedHolder.entry, true);
        } else {
            File file = new File(clickedHolder.entry.path);
            if (BottomBookmarkPanel.isBookmarkFile(file)) {
                // If the current bookmark folder already has children, the choice is left to
                // showImportConfirmDialog; an empty folder is loaded directly with false.
                if (fragment.controller.getCurrentFolder().getChildren().size() > 0) {
                    fragment.showImportConfirmDialog(file);
                } else if (fragment.controller.loadBookmarks(file, false)) {
                    DisplayUtils.showToast(fragment.activity, "Bookmarks import success");
                    fragment.hideImportBar();
                } else {
                    DisplayUtils.showToast(fragment.activity, "Bookmarks import failed");
                }
            } else {
                DisplayUtils.showToast(fragment.activity, "No bookmarks found");
            }
        }
    }

}
