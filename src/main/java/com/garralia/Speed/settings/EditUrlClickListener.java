/*
 * Handles the Edit action of the row popup. It opens the shared name dialog prefilled with the
 * selected row's text, with OK going to SaveEditedUrlListener and Cancel to CancelDialogListener.
 * The old text's hash is taken before the dialog opens so the save step can delete the old
 * database entry after the text changes. It then requests the keyboard and closes the popup.
 */
package com.garralia.Speed.settings;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garralia.Speed.R;
import com.garralia.Speed.callbacks.MainHandler;

final class EditUrlClickListener implements View.OnClickListener {
    final UrlItemClickListener itemListener;
    final AdblockListAdapter adapter;

    // Constructor
    EditUrlClickListener(UrlItemClickListener urlItemClickListener, AdblockListAdapter adapter) {
        this.itemListener = urlItemClickListener;
        this.adapter = adapter;
    }

    // Function
    @Override
    public final void onClick(View v) {
        AdblockListAdapter adapter = this.itemListener.adapter;
        UrlViewHolder holder = this.itemListener.selected;
        // This is captured now because the save listener overwrites urlView's text before it
        // deletes the old entry using this hash.
        int oldHash = holder.urlView.getText().hashCode();
        View dialogView = adapter.activity.getLayoutInflater().inflate(R.layout.edit_name_dialog, null);
        ((TextView) dialogView.findViewById(R.id.edit_title)).setText("Edit Url");
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(adapter.activity.context);
        builder.setView(dialogView);
        android.app.AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        EditText text = (EditText) dialogView.findViewById(R.id.edit_name);
        text.setText(holder.urlView.getText().toString());
        dialogView.findViewById(R.id.ok).setOnClickListener(new SaveEditedUrlListener(adapter, holder, text, dialog, oldHash));
        dialogView.findViewById(R.id.cancel).setOnClickListener(new CancelDialogListener(adapter, dialog));
        dialog.show();
        // Selecting all of the prefilled text means that typing replaces the old entry outright.
        text.selectAll();
        MainHandler.post(new ShowEditUrlKeyboardTask(adapter, text));
        // Closing the popup comes last. The holder was already copied into a local, so a later
        // change to selected does not affect this dialog.
        this.itemListener.adapter.popup.dismiss();
    }

}
