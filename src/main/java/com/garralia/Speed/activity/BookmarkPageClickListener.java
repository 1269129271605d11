/*
 * Click handler that bookmarks the page in the activity's current web view, passing that view and
 * its favicon to onPageCaptured.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class BookmarkPageClickListener implements View.OnClickListener {
    final BottomBookmarkPanel owner;

    BookmarkPageClickListener(BottomBookmarkPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.onPageCaptured(this.owner.activity.getCurrentWebView(), this.owner.activity.getCurrentWebView().getFavicon());
    }
}
