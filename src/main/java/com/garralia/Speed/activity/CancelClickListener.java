package com.garralia.Speed.activity;

import android.view.View;

/**
 * Cancel button handler: hides the menu popup before cancelling settings.
 */
final class CancelClickListener implements View.OnClickListener {

    final BookmarkPanel activity;

    CancelClickListener(BookmarkPanel bookmarkPanel) {
        this.activity = bookmarkPanel;
    }

    @Override
    public final void onClick(View view) {
        this.activity.menuPopup.dismiss();
        this.activity.settings.exportBookmarks();
    }

}
