/*
 * Click handler that opens a fixed URL in a new tab of the opposite privacy mode. The tab goes
 * right after the current tab and follows the activity's backgroundTabs setting, and then the menu
 * dialog closes.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class OpenInOtherModeTabClickListener implements View.OnClickListener {
    final BrowserActivity activity;
    final String url;
    /**
     * Privacy mode of the source page. onClick passes its inverse to openUrlInTab.
     */
    final boolean incognito;

    OpenInOtherModeTabClickListener(BrowserActivity activity, String url, boolean incognito) {
        this.activity = activity;
        this.url = url;
        this.incognito = incognito;
    }

    @Override
    public final void onClick(View v) {
        // Same slot as open-in-new-tab, current index plus 1, but with incognito inverted.
        activity.openUrlInTab(this.url, activity.backgroundTabs, 
                activity.currentWebView.getIndex() + 1, !this.incognito);
        // The dialog closes after the tab is opened.
        activity.menuDialog.dismiss();
    }
}
