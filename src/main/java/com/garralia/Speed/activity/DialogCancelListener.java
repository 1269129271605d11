/*
 * Cancel button of the edit dialog; cancel() also runs the dialog's OnCancelListener,
 * ChooserCancelListener, set in showEditDialog.
 */
package com.garralia.Speed.activity;

import android.app.AlertDialog;
import android.view.View;

final class DialogCancelListener implements View.OnClickListener {

	final FileChooser chooser;

	final AlertDialog dialog;

	DialogCancelListener(FileChooser chooser, AlertDialog dialog) {
		this.chooser = chooser;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.cancel();
	}
}
