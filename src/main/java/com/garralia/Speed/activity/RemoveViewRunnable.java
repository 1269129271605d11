/*
 * Runnable that detaches a WebView from the controller's webviewFrame; withWebView sets the target
 * and returns this, so setup and posting fit in one expression.
 */
package com.garralia.Speed.activity;

import android.webkit.WebView;

final class RemoveViewRunnable implements Runnable {
    final TabDrawerController controller;
    private WebView webView;

private RemoveViewRunnable(TabDrawerController controller) {
        this.controller = controller;
    }

    RemoveViewRunnable(TabDrawerController controller, byte ignored) {
        this(controller);
    }

    public final RemoveViewRunnable withWebView(WebView webView) {
        // Must be called before run, which removes whatever this field holds.
        this.webView = webView;
        return this;
    }

    @Override
    public final void run() {
        controller.webviewFrame.removeView(webView);
    }
}
