/*
 * Dialog button handler that dismisses the dialog passed to onClick, whichever dialog it is
 * attached to, and changes nothing else.
 */
package com.garralia.Speed.activity;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {

    final BookmarkFileBrowser fragment;

    public DialogDismissListener(BookmarkFileBrowser fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
