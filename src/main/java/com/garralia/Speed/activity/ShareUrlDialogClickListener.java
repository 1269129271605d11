package com.garralia.Speed.activity;

import android.view.View;

import com.garralia.Speed.update.DisplayUtils;

final class ShareUrlDialogClickListener implements View.OnClickListener {
    final BrowserActivity activity;
    final String url;

	ShareUrlDialogClickListener(BrowserActivity browserActivity, String url) {
        activity = browserActivity;
		this.url = url;
	}

	@Override
	public final void onClick(View v) {
		// Downloads the URL into Downloads as the download-image entry does, then closes
		// imageDialog rather than menuDialog.
		DisplayUtils.downloadFile(activity.context, url, activity.currentWebView.getTitle(), "attachment");
		activity.imageDialog.dismiss();
	}
}
