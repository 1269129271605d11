/*
 * Long-press handler that reopens the pending URL from preferences in a new non-incognito tab with
 * a toast, then clears the pending URL.
 */
package com.garralia.Speed.activity;

import android.view.View;

import com.garralia.Speed.R;
import com.garralia.Speed.update.DisplayUtils;

final class ReopenTabLongClickListener implements View.OnLongClickListener {
    final BrowserActivity activity;

    ReopenTabLongClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        String pendingUrl = activity.preferences.getPendingUrl();
        if (pendingUrl != null) {
            activity.openUrlInTab(pendingUrl, false, -1, false);
            DisplayUtils.showToast(activity.context, R.string.deleted_tab);
        }
        // Cleared whether or not a URL was found, so one stored URL is reopened at most once.
        activity.preferences.setPendingUrl(null);
        return true;
    }
}
