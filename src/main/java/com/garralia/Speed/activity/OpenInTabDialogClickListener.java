package com.garralia.Speed.activity;

import android.view.View;

final class OpenInTabDialogClickListener implements View.OnClickListener {
    final BrowserActivity activity;
    final String url;
	final boolean incognito;

    OpenInTabDialogClickListener(BrowserActivity activity, String url, boolean incognito) {
        this.activity = activity;
        this.url = url;
        this.incognito = incognito;
    }

    @Override
    public final void onClick(View v) {
        // Image-dialog version: opens after the current tab with backgroundTabs as set, then closes
        // imageDialog.
        activity.openUrlInTab(url, activity.backgroundTabs,
                activity.currentWebView.getIndex() + 1, incognito);
        activity.imageDialog.dismiss();
    }
}
