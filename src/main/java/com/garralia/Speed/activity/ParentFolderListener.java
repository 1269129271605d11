/*
 * Up navigation. Unless the root is shown, it builds an entry for the parent of the current folder
 * and loads it.
 */
package com.garralia.Speed.activity;

import android.view.View;

import java.io.File;

final class ParentFolderListener implements View.OnClickListener {

    final BookmarkFileBrowser fragment;

    ParentFolderListener(BookmarkFileBrowser fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.currentEntry != fragment.rootEntry) {
            File dest = new File(fragment.currentEntry.path).getParentFile();
            // A new entry with the folder icon is made for the parent.
            fragment.loadDirectory(new FileListEntry(fragment, dest, fragment.folderIcon), false);
        }
    }

}
