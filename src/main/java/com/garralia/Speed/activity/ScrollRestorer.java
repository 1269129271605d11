package com.garralia.Speed.activity;

import android.support.v7.widget.RecyclerView;

import com.garralia.Speed.view.XWebView;

/**
 * Reapplies a saved scroll offset to the tab list of the panel that the web view was in.
 */
final class ScrollRestorer implements Runnable {

	private int scrollY;

	private RecyclerView listView;

	private boolean usesLeftPanel;

	private final /* synthetic */ CardSwitcherController owner;

	private ScrollRestorer(CardSwitcherController cardSwitcherController) {
		owner = cardSwitcherController;
	}

	/* synthetic */ ScrollRestorer(CardSwitcherController cardSwitcherController, byte b) {
		this(cardSwitcherController);
	}

	public final ScrollRestorer setSource(XWebView webView) {
		scrollY = webView.getScrollPosition();
		if (webView.isInLeftPanel()) {
			listView = owner.leftList;
		} else {
			listView = owner.normalList;
		}
		usesLeftPanel = webView.isInLeftPanel();
		return this;
	}

	@Override
	public final void run() {
		// Retry later while the list is still busy
		if (listView.isComputingLayout()) {
			// Reposts this same instance, so scrollY and the chosen list stay as setSource left
			// them.
			owner.handler.postDelayed(this, 150);
		} else if (usesLeftPanel) {
			owner.leftPresenter.b(scrollY);
		} else {
			owner.normalPresenter.b(scrollY);
		}
	}
}
