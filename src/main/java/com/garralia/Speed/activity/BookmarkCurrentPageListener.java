/*
 * Click handler that gives the bookmark panel the current web view and its favicon, then calls the
 * panel's static markDirtyReturningTrue helper on it.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class BookmarkCurrentPageListener implements View.OnClickListener {

	final BookmarkPanel panel;

	BookmarkCurrentPageListener(BookmarkPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		// getCurrentWebView is called twice, so the favicon passed comes from whatever view it
		// returns on the second call.
		panel.onPageCaptured(panel.activity.getCurrentWebView(), panel.activity.getCurrentWebView().getFavicon());
		BookmarkPanel.markDirtyReturningTrue(panel);
	}
}
