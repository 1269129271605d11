package com.garralia.Speed.update;

import com.garralia.Speed.view.XWebView;

final class WebViewCheckTask implements Runnable {

    final BookmarkAddTask loader;

    WebViewCheckTask(BookmarkAddTask loader) {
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

        BookmarkAddTask.release(loader);
    }
}
