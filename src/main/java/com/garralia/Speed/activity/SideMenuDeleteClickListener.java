/*
 * Deletes the bookmark whose menu was opened: startRestore receives the node first, then the popup
 * closes, and only then is the node removed from the panel's currentFolder.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class SideMenuDeleteClickListener implements View.OnClickListener {

	final BookmarkMenuListener menu;
	final SideBookmarkAdapter adapter;

	SideMenuDeleteClickListener(BookmarkMenuListener bookmarkMenuListener,
			SideBookmarkAdapter bookmarkAdapter) {
		this.menu = bookmarkMenuListener;
		this.adapter = bookmarkAdapter;
	}

	@Override
	public final void onClick(View view) {
		this.menu.adapter.activity.startRestore(this.menu.adapter.activity.currentTab.getHelper());
		this.menu.adapter.activity.popup.dismiss();
		this.menu.adapter.activity.currentFolder.removeChild(this.menu.adapter.activity.currentTab.getHelper());
	}
	
}
