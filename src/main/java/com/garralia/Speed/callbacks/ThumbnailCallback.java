/*
 * Notified with a saved thumbnail bitmap and the path it was saved under.
 */
package com.garralia.Speed.callbacks;

import android.graphics.Bitmap;

public interface ThumbnailCallback {

    void onThumbnailSaved(Bitmap bitmap, String path);
}
