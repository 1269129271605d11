/*
 * When the off-screen start page finishes loading, draws all of backgroundFrame at page size,
 * keeps a half-size copy as the controller's blurredSnapshot and recycles the full bitmap. Cleanup
 * of the capture WebView and frame goes through runOnUiThread, which runs it at once on the UI
 * thread or posts it otherwise.
 */
package com.garralia.Speed.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;

import com.garralia.Speed.view.WebChromeHolder;

final class WebViewCaptureCallback implements WebChromeHolder {

    final TabAttachListener owner;

    WebViewCaptureCallback(TabAttachListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onPageLoaded(final WebView webView) {
        Bitmap bitmap = Bitmap.createBitmap(this.owner.owner.screenWidth, this.owner.owner.pageHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        this.owner.owner.backgroundFrame.draw(c);
        this.owner.owner.blurredSnapshot = new BitmapDrawable(this.owner.owner.activity.getResources(), Bitmap
                .createScaledBitmap(bitmap, this.owner.owner.halfWidth, this.owner.owner.halfHeight, false));
        bitmap.recycle();

        this.owner.owner.activity.runOnUiThread(new WebViewCleanupRunnable(this, webView));
    }

}
