package com.garralia.Speed.view;

import android.webkit.WebView;

/**
 * Receives a capture WebView once its page has loaded.
 */
public interface WebChromeHolder {

    void onPageLoaded(WebView webView);
}
