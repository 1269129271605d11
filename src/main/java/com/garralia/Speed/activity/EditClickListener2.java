package com.garralia.Speed.activity;

import android.view.View;

final class EditClickListener2 implements View.OnClickListener {

	final BookmarkMenuListener menu;
	final BookmarkAdapter2 adapter;

	EditClickListener2(BookmarkMenuListener bookmarkMenuListener,
			BookmarkAdapter2 bookmarkAdapter) {
		this.menu = bookmarkMenuListener;
		this.adapter = bookmarkAdapter;
	}

	@Override
	public final void onClick(View view) {
		// currentTab was set when the menu opened, so this edits the row whose menu icon was
		// tapped.
		this.menu.adapter.activity.editItem(
				this.menu.adapter.activity.currentTab.getHelper());
		this.menu.adapter.activity.popup.dismiss();
	}
	
}
