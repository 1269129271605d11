/*
 * Row long-click opens the edit dialog in mode 2 for folders and mode 1 for files. Returning true
 * consumes the press.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class FileRowLongClickListener implements View.OnLongClickListener {

	private final FileAdapter adapter;

	FileRowLongClickListener(FileAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean onLongClick(View v) {
		FileEntry entry = (FileEntry) v.getTag();
		if (entry.isDirectory)
			adapter.chooser.showEditDialog(2, entry);
		else
			adapter.chooser.showEditDialog(1, entry);
		return true;
	}
}
