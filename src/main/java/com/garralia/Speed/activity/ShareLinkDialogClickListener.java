package com.garralia.Speed.activity;

import android.view.View;

import com.garralia.Speed.utils.IntentUtils;

/**
 * The image menu's share entry: shares the link, then closes the image menu.
 */
final class ShareLinkDialogClickListener implements View.OnClickListener {
    final BrowserActivity activity;
    final String url;

    ShareLinkDialogClickListener(BrowserActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onClick(View v) {
        IntentUtils.shareUrl(activity, url);
        activity.imageDialog.dismiss();
    }
}
