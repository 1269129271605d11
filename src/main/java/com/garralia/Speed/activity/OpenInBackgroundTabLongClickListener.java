package com.garralia.Speed.activity;

import android.view.View;

final class OpenInBackgroundTabLongClickListener implements View.OnLongClickListener {
    final BrowserActivity activity;
    final String url;
	final boolean foreground;

    OpenInBackgroundTabLongClickListener(BrowserActivity activity, String url, boolean foreground) {
        this.activity = activity;
        this.url = url;
        this.foreground = foreground;
    }

    @Override
    public final boolean onLongClick(View v) {
    	// Both backgroundTabs and foreground are inverted. The tab is still inserted right after
    	// the current one.
    	activity.openUrlInTab(this.url, !activity.backgroundTabs, 
                activity.currentWebView.getIndex() + 1, !this.foreground);
    	activity.menuDialog.dismiss();
    	return true;
    }
}
