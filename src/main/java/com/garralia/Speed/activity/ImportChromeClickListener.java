/*
 * Asks the file browser host to import Chrome bookmarks, then closes the toolbar popup menu.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class ImportChromeClickListener implements View.OnClickListener {
    final BottomBookmarkPanel owner;

    ImportChromeClickListener(BottomBookmarkPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.toolbarHost.importChromeBookmarks();
        owner.toolbarMenu.dismiss();
    }
}
