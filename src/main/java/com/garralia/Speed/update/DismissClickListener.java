/*
 * View click handler that only closes the AlertDialog it was built with; the update prompt's
 * cancel button uses it.
 */
package com.garralia.Speed.update;

import android.app.AlertDialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {

    final AlertDialog dialog;

    DismissClickListener(AlertDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
