package com.garralia.Speed.activity;

import android.support.v7.widget.RecyclerView;

import com.garralia.Speed.view.XWebView;

/**
 * Redraws the web view's card (scrollY holds its index) once its tab list has finished layout.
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
		scrollY = webView.getIndex();
		if (webView.isIncognito()) {
			listView = owner.incognitoTabsList;
		} else {
			listView = owner.normalTabsList;
		}
		usesLeftPanel = webView.isIncognito();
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
			owner.incognitoAdapter.notifyItemChanged(scrollY);
		} else {
			owner.normalAdapter.notifyItemChanged(scrollY);
		}
	}
}
