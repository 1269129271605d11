/*
 * Posted after the edit dialog opens; asks the input method service to show the keyboard for the
 * name field.
 */
package com.garralia.Speed.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class ShowChooserKeyboardRunnable implements Runnable {

	final FileChooser chooser;

	final EditText text;

	ShowChooserKeyboardRunnable(FileChooser chooser, EditText text) {
		this.chooser = chooser;
		this.text = text;
	}

	@Override
	public final void run() {
		((InputMethodManager) chooser.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.text, InputMethodManager.SHOW_IMPLICIT);
	}
}
