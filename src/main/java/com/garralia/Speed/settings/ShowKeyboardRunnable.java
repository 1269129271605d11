/*
 * When run, asks the input method manager, looked up through the owner's activity, to show the
 * soft keyboard for one EditText. SHOW_IMPLICIT marks the request as not made directly by the
 * user, so the system may decline to show it.
 */
package com.garralia.Speed.settings;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class ShowKeyboardRunnable implements Runnable {

    final EditText editText;
    final BookmarkSettings owner;

    ShowKeyboardRunnable(final BookmarkSettings owner, final EditText editText) {
        this.owner = owner;
        this.editText = editText;
    }

    @Override
    public final void run() {
        final InputMethodManager inputMethodManager = (InputMethodManager) this.owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(this.editText, InputMethodManager.SHOW_IMPLICIT);
    }

}
