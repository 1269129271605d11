/*
 * Shows the soft keyboard for the panel's editName field through the input method manager, as an
 * implicit request rather than a forced one.
 */
package com.garralia.Speed.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class ShowSideBookmarkKeyboardRunnable implements Runnable {
	
	final BookmarkPanel activity;

	ShowSideBookmarkKeyboardRunnable(BookmarkPanel bookmarkPanel) {
		this.activity = bookmarkPanel;
	}

	@Override
	public final void run() {
		((InputMethodManager) this.activity.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(
				this.activity.editName, InputMethodManager.SHOW_IMPLICIT);
	}

}
