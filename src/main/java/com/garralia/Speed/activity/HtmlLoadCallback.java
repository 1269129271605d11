package com.garralia.Speed.activity;

import android.view.ViewGroup;

import com.garralia.Speed.update.SourceCallback;

final class HtmlLoadCallback implements SourceCallback {

	final ReadingActivity activity;

	HtmlLoadCallback(ReadingActivity reader) {
		activity = reader;
	}

	@Override
	public final void onSourceReady(String s) {
		activity.webView.loadData(s, "text/html", "utf-8");
		// The WebView is re-added at match-parent size before the container shows. Then 8 hides
		// the loading view (GONE) and 0 shows the container (VISIBLE).
		activity.webViewContainer.removeView(activity.webView);
		activity.webViewContainer.addView(activity.webView, new ViewGroup.LayoutParams(-1, -1));
		activity.loadingView.setVisibility(8);
		activity.webViewContainer.setVisibility(0);
	}
}
