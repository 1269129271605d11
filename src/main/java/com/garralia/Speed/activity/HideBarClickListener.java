/*
 * Hides the reading view's search bar; it stays in memory.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class HideBarClickListener implements View.OnClickListener {

	final ReadingActivity activity;

	HideBarClickListener(ReadingActivity reader) {
		activity = reader;
	}

	@Override
	public final void onClick(View v) {
		activity.searchBar.setVisibility(View.GONE);
	}
}
