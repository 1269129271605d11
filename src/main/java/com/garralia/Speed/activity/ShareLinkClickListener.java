package com.garralia.Speed.activity;

import android.view.View;

import com.garralia.Speed.utils.IntentUtils;

/**
 * The link menu's share entry: shares the link, then closes the link menu.
 */
final class ShareLinkClickListener implements View.OnClickListener {
    final BrowserActivity activity;
    final String url;

    ShareLinkClickListener(BrowserActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onClick(View v) {
        IntentUtils.shareUrl(activity, url);
        activity.menuDialog.dismiss();
    }
}
