/*
 * Bookmark panel popup action that runs the Chrome bookmark import through the panel's settings
 * and then closes menuPopup.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class SideImportChromeClickListener implements View.OnClickListener
{
    /**
     * The panel supplies both settings and menuPopup.
     */
    final BookmarkPanel activity;

    SideImportChromeClickListener(final BookmarkPanel bar)
    {
        activity = bar;
    }

    @Override
    public final void onClick(View v)
    {
        // Chrome's bookmarks are imported before the popup is dismissed.
        activity.settings.importChromeBookmarks();
        activity.menuPopup.dismiss();
    }
}
