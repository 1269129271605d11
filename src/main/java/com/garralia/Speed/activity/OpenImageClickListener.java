package com.garralia.Speed.activity;

import android.view.View;

final class OpenImageClickListener implements View.OnClickListener {
    final BrowserActivity activity;
    final String url;

    OpenImageClickListener(BrowserActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onClick(View v) {
        // Opens the image in the current tab, then closes the image dialog.
        activity.currentWebView.loadUrl(url);
        activity.imageDialog.dismiss();
    }
}
