package com.garralia.Speed.activity;

import android.view.View;

final class DeleteUrlDialogClickListener implements View.OnClickListener {
    final BrowserActivity activity;
    final String url;

    DeleteUrlDialogClickListener(BrowserActivity activity, String url) {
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
