/*
 * New-folder button; mode 0 never reads the entry, so null is passed.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class NewFolderClickListener implements View.OnClickListener {

	final FileChooser chooser;

	NewFolderClickListener(FileChooser chooser) {
		this.chooser = chooser;
	}

	@Override
	public final void onClick(View v) {
		chooser.showEditDialog(0, null);
	}
}
