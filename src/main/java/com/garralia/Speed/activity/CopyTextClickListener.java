/*
 * Menu-dialog handler that copies the captured text through the current tab's copyText, closes
 * menuDialog, then shows a confirmation toast.
 */
package com.garralia.Speed.activity;

import android.view.View;

import com.garralia.Speed.update.DisplayUtils;

final class CopyTextClickListener implements View.OnClickListener {
    final BrowserActivity activity;
    final String text;

    CopyTextClickListener(BrowserActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void onClick(View v) {
        // currentWebView must be non-null when the item is clicked.
        activity.currentWebView.copyText(text);
        activity.menuDialog.dismiss();
        DisplayUtils.showToast(activity.context, "Text copied to clipboard");
    }
}
