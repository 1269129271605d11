/*
 * Image-dialog handler that copies a URL to the system clipboard, or the fallback text when the
 * URL is null, then dismisses imageDialog.
 */
package com.garralia.Speed.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

final class CopyUrlOrTitleClickListener implements View.OnClickListener {
    final BrowserActivity activity;
    final String url;
    final String fallback;

	CopyUrlOrTitleClickListener(BrowserActivity activity, String url, String fallback) {
		this.activity = activity;
		this.url = url;
        this.fallback = fallback;
	}

	@Override
	public final void onClick(View v) {
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// Only null selects the fallback: a null url with fallback "Page" copies "Page", while an
		// empty url copies an empty string.
		ClipData clip = ClipData.newPlainText("label", this.url == null ? this.fallback : this.url);
		clipboard.setPrimaryClip(clip);
		activity.imageDialog.dismiss();
	}
}
