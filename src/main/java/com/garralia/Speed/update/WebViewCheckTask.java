/*
 * Checks whether a PageSourceTask's tab still exists. If the XWebView or its inner WebView is
 * gone, the task is canceled, and release is then called on the task either way.
 */
package com.garralia.Speed.update;

import com.garralia.Speed.view.XWebView;

final class WebViewCheckTask implements Runnable {

    final PageSourceTask loader;

    WebViewCheckTask(PageSourceTask loader) {
        super();
        this.loader = loader;
    }

    @Override
    public final void run() {
        // If the WebView is gone
        if (loader.webViewRef.get() == null ||
                ((XWebView) loader.webViewRef.get()).getWebView() == null) {
            // cancel the task
            loader.cancel();
        }

        PageSourceTask.release(loader);
    }
}
