/*
 * Opens the shared name-editing dialog, retitled for adding an entry. Its OK button goes to
 * SaveNewUrlListener, which reads the same EditText on click, and its Cancel button goes to
 * CancelAddUrlListener. After showing the dialog, it asks for the soft keyboard on that field.
 */
package com.garralia.Speed.settings;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garralia.Speed.R;

final class AddUrlClickListener implements View.OnClickListener {
    final AdblockListAdapter adapter;
    final AdvancedSettingsActivity activity;

    // Constructor
    AddUrlClickListener(AdblockListAdapter adapter, AdvancedSettingsActivity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    // Function
    @Override
    public final void onClick(View view) {
        AdblockListAdapter adapter = this.adapter;
        View dialogView = adapter.activity.getLayoutInflater().inflate(R.layout.edit_name_dialog, null);
        ((TextView) dialogView.findViewById(R.id.edit_title)).setText("Add Url");
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity.context);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        // Touching outside the dialog closes it without saving, the same result as Cancel.
        dialog.setCanceledOnTouchOutside(true);
        EditText text = (EditText) dialogView.findViewById(R.id.edit_name);
        dialogView.findViewById(R.id.ok).setOnClickListener(new SaveNewUrlListener(adapter, text, dialog));
        dialogView.findViewById(R.id.cancel).setOnClickListener(new CancelAddUrlListener(adapter, dialog));
        dialog.show();
        // The keyboard request is handed to MainHandler instead of being made inline, so it is not
        // issued in the middle of showing the dialog.
        com.garralia.Speed.callbacks.MainHandler.post(new ShowAddUrlKeyboardTask(adapter, text));
    }

}
