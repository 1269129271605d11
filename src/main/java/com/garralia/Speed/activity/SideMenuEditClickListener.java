/*
 * Opens the panel's editor for the bookmark whose menu was opened, then closes the popup;
 * BookmarkMenuListener set currentTab before showing it.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class SideMenuEditClickListener implements View.OnClickListener {

	final BookmarkMenuListener menu;
	final SideBookmarkAdapter adapter;

	SideMenuEditClickListener(BookmarkMenuListener bookmarkMenuListener,
			SideBookmarkAdapter bookmarkAdapter) {
		this.menu = bookmarkMenuListener;
		this.adapter = bookmarkAdapter;
	}

	@Override
	public final void onClick(View view) {
		this.menu.adapter.activity.editItem(
				this.menu.adapter.activity.currentTab.getHelper());
		this.menu.adapter.activity.popup.dismiss();
	}
	
}
