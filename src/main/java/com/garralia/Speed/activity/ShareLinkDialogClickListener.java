package com.garralia.Speed.activity;

import android.view.View;

import com.garralia.Speed.utils.IntentUtils;

final class ShareLinkDialogClickListener implements View.OnClickListener {
    final BrowserActivity activity;
    final String url;

	ShareLinkDialogClickListener(BrowserActivity browserActivity, String url) {
        activity = browserActivity;
		this.url = url;
	}

	@Override
	public final void onClick(View v) {
		// Shares the URL via IntentUtils, then closes imageDialog rather than menuDialog.
		IntentUtils.shareUrl(activity.context, url);
		activity.imageDialog.dismiss();
	}
}
