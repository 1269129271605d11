/*
 * Deletes the node picked in a bookmark row's popup menu. It records the node for undo, closes the
 * menu, then removes the node from the shown folder, so a long press on the back button can put it
 * back.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class BottomMenuDeleteClickListener implements View.OnClickListener {

    final BookmarkAdapter adapter;
    final BookmarkPopupMenu menuListener;

    BottomMenuDeleteClickListener(BookmarkPopupMenu menuListener, BookmarkAdapter adapter) {
        this.menuListener = menuListener;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        // prepareRestore gets the node before currentFolder removes it. Both calls read the same
        // itemSelector.
        this.menuListener.adapter.panel.prepareRestore(this.menuListener.adapter.panel.itemSelector.getHelper());
        // For incognitoFolder, prepareRestore records no undo and only clears newFolderAdded, so a
        // long press on new_folder can add it again after this removal.
        this.menuListener.adapter.panel.bookmarkMenu.dismiss();
        this.menuListener.adapter.panel.currentFolder.removeChild(this.menuListener.adapter.panel.itemSelector.getHelper());
    }

}
