/*
 * Asks the input method service to show the soft keyboard for the edit-entry field. The context
 * comes from the adapter, and the SHOW_IMPLICIT flag means the keyboard may not appear.
 */
package com.garralia.Speed.settings;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class ShowEditUrlKeyboardTask implements Runnable {
    final AdblockListAdapter adapter;
    final EditText text;

    // Constructor
    ShowEditUrlKeyboardTask(AdblockListAdapter adapter, EditText text) {
        this.adapter = adapter;
        this.text = text;
    }

    // Function
    @Override
    public final void run() {
        ((InputMethodManager) adapter.context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(text, InputMethodManager.SHOW_IMPLICIT);
    }

}
