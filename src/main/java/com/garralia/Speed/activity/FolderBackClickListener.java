/*
 * Back button of the chooser: goes to parentEntry, or closes the dialog when the root entry itself
 * is shown.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class FolderBackClickListener implements View.OnClickListener {

	final FileChooser chooser;

	FolderBackClickListener(FileChooser chooser) {
		this.chooser = chooser;
	}

	@Override
	public final void onClick(View v) {
		// Identity check: reaching the root via a back row gives a different object, so one more
		// press moves to rootEntry and the next closes.
		if (this.chooser.currentEntry == this.chooser.rootEntry)
			this.chooser.dialog.dismiss();
		else
			this.chooser.navigateTo(this.chooser.parentEntry);
	}
}
