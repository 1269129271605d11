/*
 * Runs on the UI thread to show a PageSourceTask's fetched source in the tab's own WebView. The
 * source is loaded as HTML under a page-source: address built from the original url, used as both
 * the base and the history address.
 */
package com.garralia.Speed.update;

import com.garralia.Speed.view.XWebView;

final class WebViewSourceLoader implements Runnable {

    private final WebViewSourceTask task;

    WebViewSourceLoader(WebViewSourceTask task) {
        super();
        this.task = task;
    }

    @Override
    public void run() {
        // The tab may have been closed since the source was read.
        if (task.loader.webViewRef.get() == null || ((XWebView) task.loader.webViewRef.get()).getWebView() == null) {
            return;
        }
        ((XWebView) task.loader.webViewRef.get()).getWebView()
                .loadDataWithBaseURL("page-source:" + task.loader.url, task.loader.source.toString(), "text/html", "utf-8", "page-source:" + task.loader.url);
    }

}
