/*
 * Dialog button handler that copies the edit field's text into the target view exactly as typed,
 * without trimming, so an empty field clears the target. It reads the field at press time, not at
 * construction.
 */
package com.garralia.Speed.activity;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

public final class EditTextConfirmListener implements DialogInterface.OnClickListener {

    final BookmarkFileBrowser fragment;
    final TextView target;
    final EditText input;

    public EditTextConfirmListener(BookmarkFileBrowser fragment, TextView target, EditText input) {
        this.fragment = fragment;
        this.target = target;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        target.setText(input.getText().toString());
    }

}
