package com.garralia.Speed.activity;

import android.content.DialogInterface;

/**
 * Negative dialog button; only closes the dialog.
 */
final class DialogCancelListener2 implements DialogInterface.OnClickListener {

    final BookmarkFileBrowser fragment;

    DialogCancelListener2(BookmarkFileBrowser fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
