package com.garralia.Speed.activity;

import android.view.View;

final class OpenInBackgroundTabClickListener implements View.OnClickListener {
    final BrowserActivity activity;
    final String url;
    final boolean foreground;

    OpenInBackgroundTabClickListener(BrowserActivity activity, String url, boolean foreground) {
        this.activity = activity;
        this.url = url;
        this.foreground = foreground;
    }

    @Override
    public final void onClick(View v) {
        // Same slot as open-in-new-tab, current index plus 1, but with foreground inverted.
        activity.openUrlInTab(this.url, activity.backgroundTabs, 
                activity.currentWebView.getIndex() + 1, !this.foreground);
        activity.menuDialog.dismiss();
    }
}
