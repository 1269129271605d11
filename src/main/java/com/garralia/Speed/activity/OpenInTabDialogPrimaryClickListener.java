package com.garralia.Speed.activity;

import android.view.View;

final class OpenInTabDialogPrimaryClickListener implements View.OnClickListener {
    final BrowserActivity activity;
    final String url;
	final boolean incognito;

    OpenInTabDialogPrimaryClickListener(BrowserActivity activity, String url, boolean incognito) {
        this.activity = activity;
        this.url = url;
        this.incognito = incognito;
    }

    @Override
    public final void onClick(View v) {
        // Opens the URL right after the current tab, so index 0 gives 1, then dismisses
        // imageDialog.
        activity.openUrlInTab(url, activity.backgroundTabs,
                activity.currentWebView.getIndex() + 1, incognito);
        activity.imageDialog.dismiss();
    }
}
