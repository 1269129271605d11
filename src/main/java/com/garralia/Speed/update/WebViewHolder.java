package com.garralia.Speed.update;

import android.webkit.WebView;

final class WebViewHolder implements StopCallback {

    final WebView webView;

    WebViewHolder(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void stop() {
        // Stop getting calls
        webView.setWebChromeClient(null);
        // Stop loading
        webView.stopLoading();
        // Pause the view
        webView.onPause();
        // Destroy the internal state
        webView.destroyDrawingCache();
        webView.destroy();
    }
}
