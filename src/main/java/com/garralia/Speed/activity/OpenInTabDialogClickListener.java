package com.garralia.Speed.activity;

import android.view.View;

final class OpenInTabDialogClickListener implements View.OnClickListener {
    final BrowserActivity activity;
    final String url;
	final boolean foreground;

    OpenInTabDialogClickListener(BrowserActivity activity, String url, boolean foreground) {
        this.activity = activity;
        this.url = url;
        this.foreground = foreground;
    }

    @Override
    public final void onClick(View v) {
        // Image-dialog version: opens after the current tab with backgroundTabs as set, then closes
        // imageDialog.
        activity.openUrlInTab(url, activity.backgroundTabs,
                activity.currentWebView.getIndex() + 1, foreground);
        activity.imageDialog.dismiss();
    }
}
