package com.garralia.Speed.activity;

import android.view.View;

final class OpenInTabDialogLongClickListener implements View.OnLongClickListener {
    final BrowserActivity activity;
    final String url;
	final boolean incognito;

    OpenInTabDialogLongClickListener(BrowserActivity activity, String url, boolean incognito) {
        this.activity = activity;
        this.url = url;
        this.incognito = incognito;
    }

    @Override
    public final boolean onLongClick(View v) {
    	// The long press inverts backgroundTabs. The tab still goes at current index plus 1, and
    	// imageDialog closes.
    	activity.openUrlInTab(this.url, !activity.backgroundTabs, 
                activity.currentWebView.getIndex() + 1, this.incognito);
    	activity.imageDialog.dismiss();
    	return true;
    }
}
