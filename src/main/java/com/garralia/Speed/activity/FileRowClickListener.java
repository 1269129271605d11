/*
 * Row click: a folder row opens that folder, and a file row is offered to the filter, whose true
 * result closes the chooser.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class FileRowClickListener implements View.OnClickListener {

	final FileAdapter adapter;

	FileRowClickListener(FileAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		FileEntry entry = (FileEntry) v.getTag();
		if (entry.isDirectory)
			adapter.chooser.navigateTo(entry);
		else if (adapter.chooser.hasFilter && adapter.chooser.fileFilter.accept(adapter.chooser.dialog, entry.path))
			adapter.chooser.dialog.dismiss();
	}
}
