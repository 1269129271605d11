/*
 * Page-load callback that snapshots a loaded WebView into a thumbnail for the tab controller and
 * hands the WebView to a destroyer on the UI thread.
 */
package com.garralia.Speed.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.webkit.WebView;

import com.garralia.Speed.update.DisplayUtils;
import com.garralia.Speed.view.WebChromeHolder;

final class ScreenshotCapture implements WebChromeHolder {
    final AttachStateListener tabHost;

ScreenshotCapture(AttachStateListener tabHost) {
        this.tabHost = tabHost;
    }

    @Override
    public final void onPageLoaded(WebView webView) {
        DisplayUtils.dpToPx(13);
        // Full-size ARGB_8888 canvas of screenWidth by snapshotHeight, drawn into and then scaled
        // without filtering to thumbWidth by thumbHeight.
        Bitmap fullBitmap = Bitmap.createBitmap(tabHost.controller.screenWidth, tabHost.controller.snapshotHeight, Bitmap.Config.ARGB_8888);
        webView.draw(new Canvas(fullBitmap));
        tabHost.controller.cachedBitmap = Bitmap.createScaledBitmap(fullBitmap, tabHost.controller.thumbWidth, tabHost.controller.thumbHeight, false);
        // Frees the full-size pixels once the thumbnail has been made.
        fullBitmap.recycle();

        // Destroy the WebView on the UI thread
        tabHost.controller.activity.runOnUiThread(new WebViewDestroyer(this, webView));
    }
}
