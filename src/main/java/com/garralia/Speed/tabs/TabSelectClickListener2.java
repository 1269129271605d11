package com.garralia.Speed.tabs;

import android.view.View;
import android.view.ViewGroup;

import com.garralia.Speed.animation.AnimatableHolder;

final class TabSelectClickListener2 implements View.OnClickListener {
	final TabStripAdapter tabManager;
	
	TabSelectClickListener2(TabStripAdapter adapter) {
		tabManager = adapter;
	}

	/**
	 * The byte is ignored. It only selects this constructor.
	 */
	TabSelectClickListener2(TabStripAdapter adapter, byte unused) {
		this(adapter);
	}

	@Override
	public final void onClick(View view) {
		// The clicked view is a child; the holder is tagged on its parent.
		int pos = ((AnimatableHolder)
				((ViewGroup)view.getParent()).getTag()).getAdapterPosition();

		tabManager.browser.closeTab(pos, true);
	}
}
