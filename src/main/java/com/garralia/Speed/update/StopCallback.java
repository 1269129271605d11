/*
 * Stops a running update check; WebViewHolder does this by tearing down the version-page WebView.
 */
package com.garralia.Speed.update;

public interface StopCallback {
    void stop();
}
