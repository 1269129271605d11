/*
 * Ties a running version check to its two dialogs. Cancel forwards to the stop callback, and a
 * finished check always closes the spinner, showing the up-to-date dialog only when no newer build
 * was found.
 */
package com.garralia.Speed.update;

import android.app.AlertDialog;
import android.app.ProgressDialog;

public final class UpdateDialogState implements UpdateCallback {

    final ProgressDialog progressDialog;
    final AlertDialog resultDialog;

    private StopCallback stopCallback;

    public UpdateDialogState(final ProgressDialog progressDialog,
                      final AlertDialog resultDialog) {
        super();
        this.progressDialog = progressDialog;
        this.resultDialog = resultDialog;
    }

    @Override
    public final void cancel() {
        // Relies on setStopCallback having run first, as checkVersionPage ensures.
        stopCallback.stop();
    }

    @Override
    public final void setStopCallback(StopCallback stopCallback) {
        this.stopCallback = stopCallback;
    }

    @Override
    public final void onCheckFinished(boolean result) {
        progressDialog.dismiss();
        if (!result) {
            resultDialog.show();
        }
    }
}
