package com.garralia.Speed.activity;

import android.view.View;

/**
 * exportBackup entry of the bookmark menu: hides the menu popup, then starts the export.
 */
final class ExportBookmarksClickListener implements View.OnClickListener {

    final BookmarkPanel activity;

    ExportBookmarksClickListener(BookmarkPanel bookmarkPanel) {
        this.activity = bookmarkPanel;
    }

    @Override
    public final void onClick(View view) {
        this.activity.menuPopup.dismiss();
        this.activity.settings.exportBookmarks();
    }

}
