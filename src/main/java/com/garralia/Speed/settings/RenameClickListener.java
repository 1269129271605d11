/*
 * Opens a rename dialog for the file name shown in a TextView. The dialog holds one single-line
 * EditText prefilled with that name. OK goes to EditTextConfirmListener with both the name view
 * and the field, and Cancel goes to DialogDismissListener. After the dialog is shown, the base
 * name is preselected and a task is posted to raise the keyboard.
 */
package com.garralia.Speed.settings;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garralia.Speed.activity.DialogDismissListener;
import com.garralia.Speed.activity.EditTextConfirmListener;
import com.garralia.Speed.callbacks.MainHandler;

final class RenameClickListener implements View.OnClickListener {

    final TextView nameView;
    final BookmarkSettings owner;

    RenameClickListener(final BookmarkSettings owner, final TextView view) {
        this.owner = owner;
        this.nameView = view;
    }

    @Override
    public final void onClick(View view) {
        // Read once before the dialog is built, and used only to choose the selection below.
        final String fileName = this.nameView.getText().toString();
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.owner.activity);
        final LinearLayout layout = new LinearLayout(this.owner.activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Padding is given in raw pixels, not dp.
        layout.setPadding(60, 10, 60, 0);
        alertDialog.setTitle("Rename File");
        final EditText edittext = new EditText(this.owner.activity);
        edittext.setHint("enter name");
        edittext.setText(this.nameView.getText().toString());
        edittext.setSingleLine(true);
        layout.addView(edittext);
        alertDialog.setView(layout);
        alertDialog.setPositiveButton("OK", new EditTextConfirmListener(null, this.nameView, edittext));
        alertDialog.setNegativeButton("Cancel", new DialogDismissListener(null));
        alertDialog.show();
        // Select only the base name so the extension is kept while typing
        if (fileName.endsWith(".txt")) {
            // For "bookmarks.txt", 13 characters, length is 9, so the selection covers
            // "bookmarks".
            final int length = fileName.length() - 4;
            edittext.setSelection(0, length);
        } else {
            edittext.selectAll();
        }
        // Posted rather than run at once, so the keyboard request runs after this click handler
        // returns and the dialog is already shown.
        MainHandler.post(new ShowKeyboardRunnable(this.owner, edittext));
    }
}
