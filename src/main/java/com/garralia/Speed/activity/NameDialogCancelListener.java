/*
 * Dialog button listener that only closes the dialog it was pressed in; the fragment it holds
 * plays no part in the click.
 */
package com.garralia.Speed.activity;

import android.content.DialogInterface;

/**
 * Negative dialog button; only closes the dialog.
 */
final class NameDialogCancelListener implements DialogInterface.OnClickListener {

    final BookmarkFileBrowser fragment;

    NameDialogCancelListener(BookmarkFileBrowser fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
