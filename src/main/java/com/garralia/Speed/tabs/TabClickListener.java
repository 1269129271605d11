/*
 * Switches the browser to a tapped tab in TabStripAdapter's list: the row's tag holds its holder,
 * whose adapter position picks the tab.
 */
package com.garralia.Speed.tabs;

import android.view.View;

import com.garralia.Speed.animation.AnimatableHolder;
import com.garralia.Speed.view.XWebView;

final class TabClickListener implements View.OnClickListener {
	final TabStripAdapter tabManager;

	TabClickListener(TabStripAdapter adapter) {
		tabManager = adapter;
	}

	/**
	 * The byte is ignored. It only selects this constructor.
	 */
	TabClickListener(TabStripAdapter adapter, byte unused) {
		this(adapter);
	}

	@Override
	public final void onClick(View view) {
		int pos = ((AnimatableHolder) view.getTag()).getAdapterPosition();
		// Positions at or past the list end are ignored, as is a tap on the tab already shown.
		if (pos < tabManager.tabs.size() && tabManager.browser.getCurrentWebView() != tabManager.tabs.get(pos))
			tabManager.browser.showWebView((XWebView) tabManager.tabs.get(pos), true);
	}
}
