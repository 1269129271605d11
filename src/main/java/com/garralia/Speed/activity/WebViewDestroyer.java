/*
 * Runs on the UI thread after a thumbnail is taken: destroys the offscreen WebView, removes the
 * background frame, calls showDefaultTabs, gives the cached thumbnail to normal tabs on an empty
 * or homepage URL, and resets the adapter count.
 */
package com.garralia.Speed.activity;

import android.view.View;
import android.webkit.WebView;

import com.garralia.Speed.view.XWebView;

import java.util.List;

final class WebViewDestroyer implements Runnable {
    final ScreenshotCapture capture;
    final WebView webView;

WebViewDestroyer(ScreenshotCapture capture, WebView webView) {
        this.capture = capture;
        this.webView = webView;
    }

    @Override
    public final void run() {
        webView.clearHistory();
        webView.setVisibility(View.GONE);
        webView.removeAllViews();
        webView.destroyDrawingCache();
        // Last call on this WebView; it must not be used after destroy().
        webView.destroy();

        capture.tabHost.controller.backgroundFrame.removeAllViews();
        capture.tabHost.controller.rootFrame.removeView(capture.tabHost.controller.backgroundFrame);

        capture.tabHost.controller.showDefaultTabs();

        for (XWebView tab : (List<XWebView>) capture.tabHost.controller.normalTabs) {
            if (tab.getUrl().isEmpty() || tab.getUrl().contains("homepage.html")) {
                tab.setSnapshot(capture.tabHost.controller.cachedBitmap);
            }
            if (!tab.isLoading()) {
                tab.stopLoading();
            }
        }

        // Keeps the adapter's count equal to normalTabs, so 4 tabs give 4.
        capture.tabHost.controller.currentAdapter.setCount(capture.tabHost.controller.normalTabs.size());
    }
}
