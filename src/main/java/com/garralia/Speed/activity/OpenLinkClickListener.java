package com.garralia.Speed.activity;

import android.view.View;

final class OpenLinkClickListener implements View.OnClickListener {
    final BrowserActivity activity;
    final String url;

    OpenLinkClickListener(BrowserActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onClick(View v) {
        // Opens the url in the current tab, which must be non-null.
        activity.currentWebView.loadUrl(url);
        activity.menuDialog.dismiss();
    }
}
