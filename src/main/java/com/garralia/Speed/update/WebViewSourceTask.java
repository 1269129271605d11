/*
 * Background job that reads a page's source through PageSourceTask and, if the tab still exists,
 * hands display to WebViewSourceLoader on the UI thread. On success and on failure, it removes the
 * task's attach listener from the WebView and closes the connection. On failure, it also shows a
 * toast, unless the task was canceled or the activity is gone.
 */
package com.garralia.Speed.update;

import com.garralia.Speed.activity.BrowserActivity;
import com.garralia.Speed.view.XWebView;

final class WebViewSourceTask implements Runnable {

    final PageSourceTask loader;

    WebViewSourceTask(PageSourceTask loader) {
        super();
        this.loader = loader;
    }

    @Override
    public void run() {
        try {
            // Read the source
            PageSourceTask.readSource(loader);
            // Once we have it, display the source
            if (loader.webViewRef.get() != null) {
                ((BrowserActivity) loader.activityRef.get()).runOnUiThread(new WebViewSourceLoader(this));
            }
            // Stop listening to the view
            if (loader.webViewRef.get() != null &&
                    ((XWebView) loader.webViewRef.get()).getWebView() != null) {
                ((XWebView) loader.webViewRef.get()).getWebView().removeOnAttachStateChangeListener(loader.attachListener);
            }
            // close the connection
            PageSourceTask.closeConnection(loader);
        } catch (Exception ignored) {
            // Close the connection, which also stops the progress bar, and tell the user
            PageSourceTask.closeConnection(loader);
            // No toast when the task was canceled, or when the activity is gone and there is
            // nothing to show it in.
            if (!loader.canceled && loader.activityRef.get() != null)
                DisplayUtils.showToast((BrowserActivity) loader.activityRef.get(), loader.handler, "failed to get source");
            if (loader.webViewRef.get() != null &&
                    ((XWebView) loader.webViewRef.get()).getWebView() != null) {
                ((XWebView) loader.webViewRef.get()).getWebView().removeOnAttachStateChangeListener(loader.attachListener);
            }
        }
    }

}
