/*
 * Tears down the start-page capture: destroys the capture WebView, empties backgroundFrame,
 * detaches it and clears the controller's reference to it. It then gives blurredSnapshot to every
 * normal tab whose URL is empty or contains homepage.html, pauses tabs that are not in the
 * foreground, and sets the card count when there are at least two tabs.
 */
package com.garralia.Speed.activity;

import android.view.View;
import android.webkit.WebView;

import com.garralia.Speed.view.XWebView;

import java.util.List;

final class WebViewCleanupRunnable implements Runnable {

    final WebViewCaptureCallback owner;
    final WebView webView;

    WebViewCleanupRunnable(WebViewCaptureCallback owner, WebView webView) {
        this.owner = owner;
        this.webView = webView;
    }

    @Override
    public final void run() {
        this.webView.clearHistory();
        this.webView.setVisibility(View.GONE);
        this.webView.removeAllViews();
        this.webView.destroyDrawingCache();
        this.webView.destroy();
        this.owner.owner.owner.backgroundFrame.removeAllViews();
        this.owner.owner.owner.container.removeView(this.owner.owner.owner.backgroundFrame);
        // From here on backgroundFrame reads as null on the controller.
        this.owner.owner.owner.backgroundFrame = null;
        for (final XWebView xWebView : (List<XWebView>) owner.owner.owner.tabs) {
            if (xWebView.getUrl().isEmpty() || xWebView.getUrl()
                    .contains("homepage.html")) {
                xWebView.setSnapshot(owner.owner.owner.blurredSnapshot);
            }
            if (!xWebView.isForeground()) {
                xWebView.onPause();
            }
        }
        if (this.owner.owner.owner.tabs.size() > 1) {
            this.owner.owner.owner.normalAdapter.setCardCount(this.owner.owner.owner.tabs.size());
        }
    }
}
