/*
 * Finish button: reports the path of the folder now listed, not a single file, then closes the
 * chooser.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class FileSelectListener implements View.OnClickListener {

	final FileChooser chooser;

	final FileSelectCallback callback;

	FileSelectListener(FileChooser chooser, FileSelectCallback callback) {
		this.chooser = chooser;
		this.callback = callback;
	}

	@Override
	public final void onClick(View v) {
		callback.onFileSelected(chooser.currentEntry.path);
		chooser.dialog.dismiss();
	}
}
