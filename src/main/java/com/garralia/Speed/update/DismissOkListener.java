/*
 * Dialog button handler that only dismisses the dialog it was clicked in; the up-to-date dialog's
 * OK button uses it.
 */
package com.garralia.Speed.update;

import android.content.DialogInterface;

public final class DismissOkListener implements DialogInterface.OnClickListener {

    public DismissOkListener() {
        super();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
