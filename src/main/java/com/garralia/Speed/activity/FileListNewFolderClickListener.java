/*
 * Opens the name dialog titled New Folder with "folder" as the suggested name, aimed at the
 * directory now shown, so the new folder is made there.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class FileListNewFolderClickListener implements View.OnClickListener {

    final BookmarkFileBrowser fragment;

    FileListNewFolderClickListener(BookmarkFileBrowser fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.showNameDialog("New Folder", "folder", fragment.currentEntry);
    }

}
