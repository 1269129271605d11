/*
 * Menu-dialog handler that places the captured URL on the system clipboard as a plain-text clip,
 * then dismisses menuDialog without showing any toast.
 */
package com.garralia.Speed.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

final class CopyUrlClickListener implements View.OnClickListener {
    final BrowserActivity activity;
    final String url;

	CopyUrlClickListener(BrowserActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public final void onClick(View v) {
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// "label" is only the clip's description; the URL itself is the copied text.
		ClipData clip = ClipData.newPlainText("label", url);
        clipboard.setPrimaryClip(clip);
		activity.menuDialog.dismiss();
	}
}
