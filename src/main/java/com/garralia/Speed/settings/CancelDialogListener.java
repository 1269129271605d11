/*
 * The Cancel handler for the edit-entry dialog only dismisses it. The row's text, urls and the
 * stored rule stay exactly as they were before editing.
 */
package com.garralia.Speed.settings;

import android.app.AlertDialog;
import android.view.View;

final class CancelDialogListener implements View.OnClickListener {
    final AdblockListAdapter adapter;
    final AlertDialog dialog;

    // Constructor
    CancelDialogListener(AdblockListAdapter adapter, AlertDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    // Function
    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

}
