/*
 * Dialog button handler that cancels the running update check through its UpdateCallback, then
 * closes the dialog that owns the button.
 */
package com.garralia.Speed.update;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {

    final UpdateCallback callback;

    public CancelClickListener(UpdateCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        callback.cancel();
        dialog.dismiss();
    }
}
