package com.garralia.Speed.activity;

import android.view.View;

final class SideParentFolderClickListener implements View.OnClickListener {
    final BookmarkPanel controller;

SideParentFolderClickListener(BookmarkPanel controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        // Opens the parent of the folder shown at click time, not at construction.
        controller.openItem(controller.currentFolder.getParent());
    }
}
