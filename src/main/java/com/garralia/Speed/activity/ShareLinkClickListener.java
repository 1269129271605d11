/*
 * Menu action for sharing one link. The URL is fixed when the menu is built, and each click sends
 * it out and closes the link menu.
 */
package com.garralia.Speed.activity;

import android.view.View;

import com.garralia.Speed.utils.IntentUtils;

final class ShareLinkClickListener implements View.OnClickListener {
    final BrowserActivity activity;
    /**
     * The URL is captured at construction, so later navigation in the tab doesn't change what gets
     * shared.
     */
    final String url;

	ShareLinkClickListener(BrowserActivity browserActivity, String url) {
        activity = browserActivity;
		this.url = url;
	}

	@Override
	public final void onClick(View v) {
		// Shares the URL through IntentUtils, then closes the menu dialog.
		IntentUtils.shareUrl(activity.context, url);
		activity.menuDialog.dismiss();
	}
}
