package com.garralia.Speed.activity;

import android.view.inputmethod.InputMethodManager;

/**
 * Opens the soft keyboard on the name field. 1 is SHOW_IMPLICIT.
 */
final class ShowKeyboardRunnable3 implements Runnable {
    final BookmarkPanel2 owner;

    ShowKeyboardRunnable3(BookmarkPanel2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ((InputMethodManager) owner.activity.getSystemService("input_method")).
        showSoftInput(owner.nameInput, 1);
    }
}
