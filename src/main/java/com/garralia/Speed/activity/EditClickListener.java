/*
 * Handles the popup's edit button. It opens the edit dialog for the node of the holder that
 * BookmarkPopupMenu.onClick stored in panel.itemSelector, then closes the popup.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class EditClickListener implements View.OnClickListener {

    final BookmarkAdapter adapter;
    final BookmarkPopupMenu menuListener;

    EditClickListener(BookmarkPopupMenu menuListener, BookmarkAdapter adapter) {
        this.menuListener = menuListener;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        // itemSelector has to be set before this runs; the popup is shown only after
        // BookmarkPopupMenu.onClick sets it.
        this.menuListener.adapter.panel.showEditDialog(this.menuListener.adapter.panel.itemSelector.getHelper());
        this.menuListener.adapter.panel.bookmarkMenu.dismiss();
    }

}
