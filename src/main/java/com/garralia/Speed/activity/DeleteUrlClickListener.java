package com.garralia.Speed.activity;

import android.view.View;

final class DeleteUrlClickListener implements View.OnClickListener {
    final BrowserActivity activity;
    final String url;

    DeleteUrlClickListener(BrowserActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onClick(View v) {
        // Deletion goes through the current tab, which must be non-null.
        activity.currentTab.deleteUrl(url);
        activity.menuDialog.dismiss();
    }
}
