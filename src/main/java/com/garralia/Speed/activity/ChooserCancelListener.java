/*
 * Cancel handler for the chooser's edit dialog that toggles the soft keyboard through the input
 * method service, undoing the keyboard ShowChooserKeyboardRunnable showed for the name field.
 */
package com.garralia.Speed.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

final class ChooserCancelListener implements DialogInterface.OnCancelListener {

	final FileChooser chooser;

	ChooserCancelListener(FileChooser chooser) {
		this.chooser = chooser;
	}

	@Override
	public final void onCancel(DialogInterface d) {
		((InputMethodManager) chooser.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
	}
}
