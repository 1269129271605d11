/*
 * Delete button of the edit dialog: removes the entry's file or folder tree from disk, then its
 * row from the list, and closes the dialog.
 */
package com.garralia.Speed.activity;

import android.app.AlertDialog;
import android.view.View;

import java.io.File;

final class DeleteClickListener implements View.OnClickListener {

	final FileEntry entry;

	final FileChooser chooser;

	final AlertDialog dialog;

	DeleteClickListener(FileChooser chooser, FileEntry entry, AlertDialog dialog) {
		this.chooser = chooser;
		this.entry = entry;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// The position is read before removal because both remove and notifyItemRemoved need the
		// entry's current index.
		int index = chooser.entries.indexOf(entry);
		FileChooser.deleteRecursively(new File(entry.path));
		chooser.entries.remove(index);
		chooser.adapter.notifyItemRemoved(index);
		dialog.cancel();
	}
}
