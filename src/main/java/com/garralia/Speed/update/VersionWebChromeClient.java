/*
 * Walks build pages in a hidden WebView, one version at a time. A title without "not found" means
 * that build exists, so the next number is loaded. The first "not found" title stops the WebView
 * and reports the result: if an earlier page existed, the last such version is offered for
 * download, otherwise the up-to-date dialog appears.
 */
package com.garralia.Speed.update;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class VersionWebChromeClient extends WebChromeClient {

    final int[] version;
    final UpdateCallback callback;
    final Activity activity;
    final WebView webView;
    /**
     * currentVersion is the version whose page is loading; previousVersion is the last one whose
     * page existed, and stays null until one does.
     */
    int[] currentVersion;

    int[] previousVersion = null;

    VersionWebChromeClient(int[] version,
                           UpdateCallback callback,
                           Activity activity,
                           WebView webView) {
        super();
        this.version = version;
        this.currentVersion = version;
        this.callback = callback;
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {

        if (title.contains("not found")) {
            // That version page does not exist,
            // so the previous version, if any, is the newest one
            callback.cancel();
            // By this point, cancel has already torn down the WebView through the stop callback,
            // so no further titles arrive.
            if (previousVersion != null) {
                callback.onCheckFinished(true);
                UpdateChecker.showUpdateDialog(activity, "https://github.com/example-dev/example-browser/raw/master/builds/", UpdateChecker.formatVersion(previousVersion));
            } else {
                callback.onCheckFinished(false);
            }
        } else {
            // keep checking
            previousVersion = currentVersion;
            currentVersion = UpdateChecker.nextVersion(currentVersion);
            webView.loadUrl("https://github.com/example-dev/example-browser/blob/master/builds/" + UpdateChecker.formatVersion(currentVersion));
        }
    }
}
