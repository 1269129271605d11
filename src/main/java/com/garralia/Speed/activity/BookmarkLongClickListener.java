/*
 * On a long press, adds the panel's incognito folder to the root folder. The newFolderAdded flag
 * makes this happen at most once, and nothing is added while incognitoFolder is null.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class BookmarkLongClickListener implements View.OnLongClickListener {

    final BottomBookmarkPanel panel;

    BookmarkLongClickListener(BottomBookmarkPanel panel) {
        this.panel = panel;
    }

    @Override
    public final boolean onLongClick(View view) {
        if (panel.incognitoFolder != null && !panel.newFolderAdded) {
            panel.rootFolder.addChild(panel.incognitoFolder);
            panel.newFolderAdded = true;
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

}
