package com.garralia.Speed.activity;

import android.view.View;

/**
 * Closes the bookmark panel's edit dialog. It reads panel.editDialog at click time, so whichever
 * dialog is stored there then is the one dismissed.
 */
final class CloseDialogListener implements View.OnClickListener {

    final BookmarkPanel panel;

    CloseDialogListener(BookmarkPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        panel.editDialog.dismiss();
    }

}
