package com.garralia.Speed.view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of a throwaway capture WebView: hands that WebView to the holder once, when the
 * page reports full progress.
 */
public final class CaptureChromeClient extends WebChromeClient {
    private final WebView webView;
    private WebChromeHolder holder;

    public CaptureChromeClient(WebView webView, WebChromeHolder holder) {
        this.webView = webView;
        this.holder = holder;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        if (progress == 100 && holder != null) {
            WebChromeHolder loaded = holder;
            holder = null;
            loaded.onPageLoaded(webView);
        }
    }
}
