/*
 * Bookmark-panel popup handler that closes menuPopup and starts a bookmark import through the
 * panel's settings object.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class DismissAndRunClickListener implements View.OnClickListener {
    final BookmarkPanel panel;

    DismissAndRunClickListener(BookmarkPanel holder) {
        panel = holder;
    }

    @Override
    public final void onClick(View v) {
        // The popup is dismissed before the import runs.
        panel.menuPopup.dismiss();
        panel.settings.importBookmarks();
    }
}
