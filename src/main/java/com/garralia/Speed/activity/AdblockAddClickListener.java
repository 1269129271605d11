/*
 * Menu-dialog click handler that adds the captured URL as an adblock rule through historyDatabase,
 * shows a confirmation toast, then dismisses menuDialog.
 */
package com.garralia.Speed.activity;

import android.view.View;

import com.garralia.Speed.update.DisplayUtils;

final class AdblockAddClickListener implements View.OnClickListener {
    final BrowserActivity activity;
    /**
     * Fixed when the listener is built; onClick passes it on unchanged.
     */
    final String url;

AdblockAddClickListener(BrowserActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onClick(View v) {
        activity.historyDatabase.addAdBlockRule(url);
        DisplayUtils.showToast(activity.context, "Url added to adblock list");
        activity.menuDialog.dismiss();
    }
}
