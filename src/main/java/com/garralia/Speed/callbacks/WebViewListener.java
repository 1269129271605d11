/*
 * Page-event hooks for an XWebView that do nothing by default; shouldBlock returns false unless
 * overridden.
 */
package com.garralia.Speed.callbacks;

import com.garralia.Speed.view.XWebView;

public abstract class WebViewListener {

    public void onPageStarted(XWebView view) {

    }

    public void onPageFinished(XWebView view) {

    }

    public boolean shouldBlock() {
        return false;
    }

    public void onPageCommitted(XWebView view) {
    }
}
