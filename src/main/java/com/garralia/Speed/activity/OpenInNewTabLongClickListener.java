/*
 * Long-press twin of the menu-dialog open-in-new-tab handler: it inverts backgroundTabs, still
 * inserts after the current tab, and dismisses menuDialog.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class OpenInNewTabLongClickListener implements View.OnLongClickListener {
    final BrowserActivity activity;
    final String url;
    final boolean incognito;

    OpenInNewTabLongClickListener(BrowserActivity activity, String url, boolean incognito) {
        this.activity = activity;
        this.url = url;
        this.incognito = incognito;
    }

    @Override
    public final boolean onLongClick(View v) {
    	activity.openUrlInTab(this.url, !activity.backgroundTabs, 
                activity.currentWebView.getIndex() + 1, this.incognito);
    	activity.menuDialog.dismiss();
    	// Returning true consumes the long press so no click follows it.
    	return true;
    }
}
