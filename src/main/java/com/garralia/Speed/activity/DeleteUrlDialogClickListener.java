package com.garralia.Speed.activity;

import android.view.View;

final class DeleteUrlDialogClickListener implements View.OnClickListener {
    final BrowserActivity activity;
    final String url;

    DeleteUrlDialogClickListener(BrowserActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onClick(View v) {
        // Deletes through the current tab, then closes the link dialog.
        activity.currentTab.deleteUrl(url);
        activity.linkDialog.dismiss();
    }
}
