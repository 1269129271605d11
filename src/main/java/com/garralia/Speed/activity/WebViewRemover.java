package com.garralia.Speed.activity;

import android.webkit.WebView;

/**
 * Runnable that detaches a WebView from the card switcher's web view frame when it runs.
 */
final class WebViewRemover implements Runnable {

	private WebView webView;

	private final /* synthetic */ CardSwitcherController owner;

	private WebViewRemover(CardSwitcherController cardSwitcherController) {
		owner = cardSwitcherController;
	}

	/* synthetic */ WebViewRemover(CardSwitcherController cardSwitcherController, byte b) {
		this(cardSwitcherController);
	}

	/**
	 * Returns this so the runnable can be configured and posted in one expression.
	 */
	public final WebViewRemover setWebView(WebView wv) {
		webView = wv;
		return this;
	}

	@Override
	public final void run() {
		owner.webviewFrame.removeView(webView);
		// The reference is dropped so the runnable no longer holds the WebView after it runs.
		webView = null;
	}
}
