package com.garralia.Speed.settings;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Runnable that asks the input method service to show the soft keyboard for text when run.
 */
final class ShowKeyboardTask implements Runnable {
    final AdblockListAdapter adapter;
    final EditText text;

    // Constructor
    ShowKeyboardTask(AdblockListAdapter adapter, EditText text) {
        this.adapter = adapter;
        this.text = text;
    }

    // Function
    @Override
    public final void run() {
        ((InputMethodManager) adapter.context.getSystemService("input_method")).showSoftInput(text, 1);
    }

}
