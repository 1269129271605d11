/*
 * Closes a tab from its delete button. The button's parent carries the row holder as its tag, and
 * the holder's adapter position goes to the browser's closeTab with true, the flag
 * BottomTabListAdapter passes as isPrivate.
 */
package com.garralia.Speed.tabs;

import android.view.View;
import android.view.ViewGroup;

import com.garralia.Speed.animation.AnimatableHolder;

final class IncognitoTabCloseListener implements View.OnClickListener {
	final TabStripAdapter tabManager;
	
	IncognitoTabCloseListener(TabStripAdapter adapter) {
		tabManager = adapter;
	}

	/**
	 * The byte is ignored. It only selects this constructor.
	 */
	IncognitoTabCloseListener(TabStripAdapter adapter, byte unused) {
		this(adapter);
	}

	@Override
	public final void onClick(View view) {
		int pos = ((AnimatableHolder)
				((ViewGroup)view.getParent()).getTag()).getAdapterPosition();

		tabManager.browser.closeTab(pos, true);
	}
}
