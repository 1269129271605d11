/*
 * Receives the full page source as one string; SourceReadyNotifier delivers it on the UI thread.
 */
package com.garralia.Speed.update;

public interface SourceCallback {

    void onSourceReady(String source);

}
