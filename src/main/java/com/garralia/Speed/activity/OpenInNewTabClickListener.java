/*
 * Menu-dialog handler that opens the URL in a new tab right after the current one, with
 * backgroundTabs as the background flag, then dismisses menuDialog.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class OpenInNewTabClickListener implements View.OnClickListener {
    final BrowserActivity activity;
    final String url;
    final boolean incognito;

    OpenInNewTabClickListener(BrowserActivity activity, String url, boolean incognito) {
        this.activity = activity;
        this.url = url;
        this.incognito = incognito;
    }

    @Override
    public final void onClick(View v) {
        // A current index of 2 gives slot 3; currentWebView must be non-null.
        activity.openUrlInTab(this.url, activity.backgroundTabs,
                activity.currentWebView.getIndex() + 1, this.incognito);
        activity.menuDialog.dismiss();
    }
}
