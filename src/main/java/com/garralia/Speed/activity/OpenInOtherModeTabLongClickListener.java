package com.garralia.Speed.activity;

import android.view.View;

final class OpenInOtherModeTabLongClickListener implements View.OnLongClickListener {
    final BrowserActivity activity;
    final String url;
	final boolean incognito;

    OpenInOtherModeTabLongClickListener(BrowserActivity activity, String url, boolean incognito) {
        this.activity = activity;
        this.url = url;
        this.incognito = incognito;
    }

    @Override
    public final boolean onLongClick(View v) {
    	// Both backgroundTabs and incognito are inverted. The tab is still inserted right after
    	// the current one.
    	activity.openUrlInTab(this.url, !activity.backgroundTabs, 
                activity.currentWebView.getIndex() + 1, !this.incognito);
    	activity.menuDialog.dismiss();
    	return true;
    }
}
