/*
 * Requests the soft keyboard for the given input field. SHOW_IMPLICIT marks the request as not
 * coming directly from the user, in which case the keyboard may not appear. As a Runnable it can
 * be posted to run once the field is on screen and focused.
 */
package com.garralia.Speed.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class ShowFileNameKeyboardRunnable implements Runnable {
    final BookmarkFileBrowser fragment;
    final EditText input;

    ShowFileNameKeyboardRunnable(BookmarkFileBrowser fragment, EditText input) {
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public final void run() {
        InputMethodManager manager = (InputMethodManager)fragment.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }
}
