/*
 * Receives built HTML for the reading view, loads it into the WebView and swaps the loading
 * indicator for the page.
 */
package com.garralia.Speed.activity;

import android.view.View;
import android.view.ViewGroup;

import com.garralia.Speed.update.SourceCallback;

final class HtmlLoadCallback implements SourceCallback {

	final ReadingActivity activity;

	HtmlLoadCallback(ReadingActivity reader) {
		activity = reader;
	}

	@Override
	public final void onSourceReady(String s) {
		// loadData takes the string as the page body with the given MIME type and encoding.
		activity.webView.loadData(s, "text/html", "utf-8");
		// The WebView is re-added at match-parent size before the container shows.
		activity.webViewContainer.removeView(activity.webView);
		// The WebView is re-added at match-parent size before the container shows.
		activity.webViewContainer.addView(activity.webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		activity.loadingView.setVisibility(View.GONE);
		activity.webViewContainer.setVisibility(View.VISIBLE);
	}
}
