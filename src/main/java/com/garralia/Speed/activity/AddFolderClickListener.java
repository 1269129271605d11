/*
 * Click handler that adds a new folder to the folder currently shown whenever the add-folder
 * button is tapped.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class AddFolderClickListener implements View.OnClickListener {
    final BottomBookmarkPanel owner;

    AddFolderClickListener(BottomBookmarkPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.addFolder();
    }
}
