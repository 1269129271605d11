package com.garralia.Speed.update;

import android.content.DialogInterface;

final class DismissOkListener implements DialogInterface.OnClickListener {

    DismissOkListener() {
        super();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
