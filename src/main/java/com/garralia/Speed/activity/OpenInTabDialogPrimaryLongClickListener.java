package com.garralia.Speed.activity;

import android.view.View;

final class OpenInTabDialogPrimaryLongClickListener implements View.OnLongClickListener {
    final BrowserActivity activity;
    final String url;
    final boolean foreground;

    OpenInTabDialogPrimaryLongClickListener(BrowserActivity activity, String url, boolean foreground) {
        this.activity = activity;
        this.url = url;
        this.foreground = foreground;
    }

    @Override
    public final boolean onLongClick(View v) {
    	// Long-press variant: backgroundTabs is inverted and foreground unchanged. The slot is
    	// current index plus 1.
    	activity.openUrlInTab(this.url, !activity.backgroundTabs, 
                activity.currentWebView.getIndex() + 1, this.foreground);
    	activity.imageDialog.dismiss();
    	return true;
    }
}
