package com.garralia.Speed.activity;

import android.view.View;

final class DeleteUrlClickListener implements View.OnClickListener {
    final BrowserActivity activity;
    final String url;

    DeleteUrlClickListener(BrowserActivity activity, String url) {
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
