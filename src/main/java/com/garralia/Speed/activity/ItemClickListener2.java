package com.garralia.Speed.activity;

import android.view.View;

import java.io.File;

import com.garralia.Speed.update.DisplayUtils;

/**
 * Row click during import: ends a selection, opens a folder, or imports a bookmark file.
 */
final class ItemClickListener2 implements View.OnClickListener {

    final BookmarkFileBrowser fragment;

    ItemClickListener2(BookmarkFileBrowser fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        FileViewHolder2 clickedHolder = (FileViewHolder2)view.getTag();
        // While a row is selected, any click only ends the selection.
        if (fragment.fileAdapter.selectedHolder != null) {
            fragment.fileAdapter.endSelection();
            fragment.hideEditBar();
        } else if (clickedHolder.entry.isFolder) {
            fragment.loadDirectory(clickedHolder.entry, true);
        } else {
            File f2 = new File(clickedHolder.entry.path);
            // Files that fail isBookmarkFile only produce a message.
            if (BookmarkPanel2.isBookmarkFile(f2)) {
                // If the current bookmark folder already holds items, a dialog asks first;
                // otherwise the file is imported directly with false.
                if (fragment.controller.getCurrentFolder().getChildren().size() > 0) {
                    fragment.showImportConfirmDialog(f2);
                } else if (fragment.controller.saveFile(f2, false)) {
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
