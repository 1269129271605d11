/*
 * Saves the edit dialog: the dialog's name and URL fields are written into the bookmark node, the
 * panel is marked changed, the row at the node's current index in bookmarkItems is redrawn, and
 * the dialog closes.
 */
package com.garralia.Speed.activity;

import android.view.View;

import com.garralia.Speed.history.HistoryNode;

final class BookmarkSaveListener implements View.OnClickListener {
	
	final BookmarkPanel activity;
	final HistoryNode item;

	BookmarkSaveListener(BookmarkPanel bookmarkPanel,
			HistoryNode item) {
		this.activity = bookmarkPanel;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		this.item.setTitle(this.activity.editName.getText().toString());
		this.item.setUrl(this.activity.editUrl.getText().toString());
		BookmarkPanel.markDirtyReturningTrue(this.activity);
		this.activity.adapter.notifyItemChanged(this.activity.bookmarkItems.indexOf(this.item));
		this.activity.editDialog.dismiss();
	}

}
