/*
 * Closes the add-entry dialog on Cancel without changing urls or the database, so anything typed
 * into the field is discarded with the dialog.
 */
package com.garralia.Speed.settings;

import android.app.AlertDialog;
import android.view.View;

final class CancelAddUrlListener implements View.OnClickListener {
    final AdblockListAdapter adapter;
    final AlertDialog dialog;

    // Constructor
    CancelAddUrlListener(AdblockListAdapter adapter, AlertDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    // Function
    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

}
