package com.garralia.Speed.activity;

import android.view.View;

final class OpenInTabDialogPrimaryClickListener implements View.OnClickListener {
    final BrowserActivity activity;
    final String url;
	final boolean foreground;

    OpenInTabDialogPrimaryClickListener(BrowserActivity activity, String url, boolean foreground) {
        this.activity = activity;
        this.url = url;
        this.foreground = foreground;
    }

    @Override
    public final void onClick(View v) {
        // Opens the URL right after the current tab, so index 0 gives 1, then dismisses
        // imageDialog.
        activity.openUrlInTab(url, activity.backgroundTabs,
                activity.currentWebView.getIndex() + 1, foreground);
        activity.imageDialog.dismiss();
    }
}
