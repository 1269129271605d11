/*
 * Picture listener that debounces picture updates once the page has finished loading. Each new
 * non-null picture cancels the pending pictureUpdateTask and posts it again 200 ms later, so the
 * task runs 200 ms after the last picture in a burst.
 */
package com.garralia.Speed.view;

import android.graphics.Picture;
import android.webkit.WebView;

final class PictureUpdateListener implements WebView.PictureListener {
    final TabChromeClient owner;

    PictureUpdateListener(TabChromeClient owner) {
        this.owner = owner;
    }

    @Override
    public final void onNewPicture(WebView view, Picture picture) {
        if (owner.pageFinished && picture != null) {
            owner.handler.removeCallbacks(owner.pictureUpdateTask);
            owner.handler.postDelayed(owner.pictureUpdateTask, 200L);
        }
    }
}
