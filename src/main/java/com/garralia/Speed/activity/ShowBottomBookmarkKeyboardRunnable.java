/*
 * Posted by showEditDialog so that the soft keyboard is requested for the name field once the
 * dialog is up; 1 is SHOW_IMPLICIT.
 */
package com.garralia.Speed.activity;

import android.view.inputmethod.InputMethodManager;

final class ShowBottomBookmarkKeyboardRunnable implements Runnable {
    final BottomBookmarkPanel owner;

    ShowBottomBookmarkKeyboardRunnable(BottomBookmarkPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ((InputMethodManager) owner.activity.getSystemService("input_method")).
        showSoftInput(owner.nameInput, 1);
    }
}
