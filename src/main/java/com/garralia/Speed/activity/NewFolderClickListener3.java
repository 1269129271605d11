package com.garralia.Speed.activity;

import android.view.View;

final class NewFolderClickListener3 implements View.OnClickListener {

    final BookmarkFileBrowser fragment;

    NewFolderClickListener3(BookmarkFileBrowser fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // FolderEditListener looks for the "New Folder" mode text with contains().
        fragment.showNameDialog("New Folder", "folder", fragment.currentEntry);
    }

}
