package com.garralia.Speed.settings;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Puts the typed name in the export bar's name view.
 */
final class RenameOkListener implements DialogInterface.OnClickListener {
    final BookmarkSettings settings;
    final TextView nameView;
    final EditText input;

    // Constructor
    RenameOkListener(BookmarkSettings settings, TextView nameView, EditText input) {
        this.settings = settings;
        this.nameView = nameView;
        this.input = input;
    }

    // Function
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        nameView.setText(input.getText().toString());
    }

}
