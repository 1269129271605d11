package com.garralia.Speed.activity;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {
    final BookmarkPanel controller;

ToggleClickListener(BookmarkPanel controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        // Toggles the item the current folder holds at click time, not at construction.
        controller.toggleFolder(controller.currentFolder.getItem());
    }
}
