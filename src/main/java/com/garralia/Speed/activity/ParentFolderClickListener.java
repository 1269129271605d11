/*
 * Goes up one level by opening the shown folder's parent; openItem shows rootFolder for a
 * parentless folder and ignores null.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class ParentFolderClickListener implements View.OnClickListener {
    final BottomBookmarkPanel owner;

    ParentFolderClickListener(BottomBookmarkPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.openItem(owner.currentFolder.getParent());
    }
}
