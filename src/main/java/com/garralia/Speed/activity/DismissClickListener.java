package com.garralia.Speed.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the AlertDialog captured at construction when the view it is attached to is clicked, so
 * any plain View can act as that dialog's close control.
 */
public final class DismissClickListener implements View.OnClickListener {

    final BookmarkFileBrowser fragment;
    final AlertDialog dialog;

    public DismissClickListener(BookmarkFileBrowser fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

}
