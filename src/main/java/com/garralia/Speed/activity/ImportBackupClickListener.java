/*
 * Closes the toolbar popup menu and asks the file browser host to show its import bar; nothing is
 * read here.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class ImportBackupClickListener implements View.OnClickListener {
    final BottomBookmarkPanel owner;

    ImportBackupClickListener(BottomBookmarkPanel owner) {
        this.owner = owner;
    }
    @Override
    public final void onClick(View view) {
        owner.toolbarMenu.dismiss();
        owner.toolbarHost.showImportBar();
    }

}
