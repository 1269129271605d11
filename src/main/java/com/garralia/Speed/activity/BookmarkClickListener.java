/*
 * Opens a tapped bookmark row: the row view is turned into its adapter position, and the item at
 * that position goes to the panel's openItem.
 */
package com.garralia.Speed.activity;


import android.view.View;

final class BookmarkClickListener implements View.OnClickListener {
	
	final SideBookmarkAdapter adapter;

	BookmarkClickListener(SideBookmarkAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		int position = this.adapter.activity.bookmarkList.getChildAdapterPosition(view);
		this.adapter.activity.openItem(
				adapter.activity.bookmarkItems.get(position));
	}

}
