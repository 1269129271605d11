/*
 * Image-dialog long-press handler that opens the captured URL in a tab next to the current one and
 * then closes imageDialog.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class OpenInTabDialogPrimaryLongClickListener implements View.OnLongClickListener {
    final BrowserActivity activity;
    final String url;
    final boolean incognito;

    OpenInTabDialogPrimaryLongClickListener(BrowserActivity activity, String url, boolean incognito) {
        this.activity = activity;
        this.url = url;
        this.incognito = incognito;
    }

    @Override
    public final boolean onLongClick(View v) {
    	// Long-press variant: backgroundTabs is inverted and incognito unchanged. The slot is
    	// current index plus 1.
    	activity.openUrlInTab(this.url, !activity.backgroundTabs, 
                activity.currentWebView.getIndex() + 1, this.incognito);
    	activity.imageDialog.dismiss();
    	// True marks the long press as handled, so the view does not also report a click.
    	return true;
    }
}
