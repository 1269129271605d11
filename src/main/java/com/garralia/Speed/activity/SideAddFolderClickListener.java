package com.garralia.Speed.activity;

import android.view.View;

import com.garralia.Speed.history.HistoryFolder;

final class SideAddFolderClickListener implements View.OnClickListener {
    final BookmarkPanel host;

    SideAddFolderClickListener(final BookmarkPanel panel) {
        this.host = panel;
    }

    @Override
    public final void onClick(final View view) {
        // Adds a child folder named "folder" under the current folder. It then resets the list
        // offset and marks the bookmarks changed.
        this.host.currentFolder.appendFolder(new HistoryFolder(this.host.currentFolder, "folder"));
        this.host.bookmarkList.smoothScrollBy(this.host.drawerContent.getHeight(), 0);
        BookmarkPanel.markDirty(this.host);
    }
}
