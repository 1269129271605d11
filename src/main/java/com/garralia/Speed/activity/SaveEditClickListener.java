/*
 * Applies the edit dialog to the node bound in showEditDialog. The name and URL fields are copied
 * into the node and dirty is set. The node's row in the shown list is refreshed, and then the row
 * menu and the dialog are closed.
 */
package com.garralia.Speed.activity;

import android.view.View;

import com.garralia.Speed.history.HistoryNode;

final class SaveEditClickListener implements View.OnClickListener {
    final BottomBookmarkPanel owner;
    final HistoryNode bookmark;

    SaveEditClickListener(BottomBookmarkPanel owner, HistoryNode bookmark) {
        this.owner = owner;
        this.bookmark = bookmark;
    }

    @Override
    public final void onClick(View view) {
        bookmark.setTitle(owner.nameInput.getText().toString());
        bookmark.setUrl(owner.urlInput.getText().toString());
        owner.dirty = true;
        owner.adapter.notifyItemChanged(owner.bookmarks.indexOf(bookmark));
        owner.rowMenuDismisser.onDismiss(false);
        owner.editDialog.dismiss();
    }
}
