package com.garralia.Speed.activity;

import android.view.View;

/**
 * Adds a new folder named "folder" to the folder currently shown.
 */
final class NewFolderClickListener2 implements View.OnClickListener {
    final BookmarkPanel2 owner;

    NewFolderClickListener2(BookmarkPanel2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.addFolder();
    }
}
