package com.garralia.Speed.activity;

import android.view.View;

import com.garralia.Speed.update.DisplayUtils;

final class AdblockAddDialogClickListener implements View.OnClickListener {
    final BrowserActivity activity;
    final String url;

    AdblockAddDialogClickListener(BrowserActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onClick(View v) {
        // Image-dialog variant: stores the URL in the adblock list, shows a toast, and closes
        // imageDialog.
        activity.historyDatabase.addAdBlockRule(url);
        DisplayUtils.showToast(activity.context, "Url added to adblock list");
        activity.imageDialog.dismiss();
    }
}
