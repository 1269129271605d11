package com.garralia.Speed.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;

final class EditConfirmListener implements View.OnClickListener {

	final int mode;

	final FileChooser chooser;

	final FileEntry entry;

	final AlertDialog dialog;

	final EditText text;

	EditConfirmListener(FileChooser chooser, EditText text, int mode, FileEntry entry, AlertDialog dialog) {
		this.chooser = chooser;
		this.text = text;
		this.mode = mode;
		this.entry = entry;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// An empty name points at the current folder itself, which exists, so nothing is created.
		final String text = this.text.getText().toString().trim();
		// Mode 0 creates a folder. Modes 1 and 2 rename the given entry, and only to a non-empty
		// name that no other entry takes (a change of letter case alone is made); a failed create
		// or rename leaves the list as it was.
		if (mode == 0) {
			final File file = new File(chooser.currentEntry.path + "/" + text);
			if (!file.exists() && file.mkdir()) {
				// Insert the new folder after the last listed folder
				for (int i = chooser.entries.size() - 1; i >= -1; i--) {
					// With [back, A, B, x.txt] the folder goes in at 3. With no folder listed (the
					// root has no back row) i reaches -1 and it goes first.
					if (i < 0 || ((FileEntry) chooser.entries.get(i)).isDirectory) {
						chooser.entries.add(i + 1, new FileEntry(chooser, file, chooser.folderIcon));
						chooser.adapter.notifyItemInserted(i + 1);
						break;
					}
				}
			}
		} else if (!text.equals("") && (mode == 1 || mode == 2)) {
			File file = new File(entry.path);
			File renamed = new File(file.getParent() + "/" + text);
			if ((!renamed.exists() || renamed.getName().equalsIgnoreCase(file.getName())) && file.renameTo(renamed)) {
				entry.name = text;
				entry.path = renamed.getPath();
				chooser.adapter.notifyItemChanged(chooser.entries.indexOf(entry));
			}
		}

		((InputMethodManager) chooser.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.text.getWindowToken(), 0);
		dialog.dismiss();
	}
}
