/*
 * Receives load progress and its maximum, and controls an overlay's visibility and pausing.
 */
package com.garralia.Speed.callbacks;

public interface ProgressListener {

    void onProgress(int progress);

    void onMaxProgress(int max);

    void showOverlay();

    void hideOverlay();

    void pause();

    void resume();

    Refreshable getRefreshable();

}
