/*
 * Closes the toolbar popup menu and asks the file browser host to show its export bar; nothing is
 * written here.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class ExportBackupClickListener implements View.OnClickListener {
    final BottomBookmarkPanel owner;

    ExportBackupClickListener(BottomBookmarkPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.toolbarMenu.dismiss();
        owner.toolbarHost.showExportBar();
    }

}
