/*
 * Image-dialog handler that starts a download of the captured URL, named from the current tab's
 * title, and then dismisses imageDialog.
 */
package com.garralia.Speed.activity;

import android.view.View;

import com.garralia.Speed.update.DisplayUtils;

final class ShareAttachmentDialogClickListener implements View.OnClickListener {
    final BrowserActivity activity;
    final String url;

    ShareAttachmentDialogClickListener(BrowserActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onClick(View v) {
        String title = activity.currentWebView.getTitle();
        String packageName = "attachment";
        // "attachment" is passed as the fourth argument for every download from this item.
        DisplayUtils.downloadFile(activity.context, url, title, packageName);
        activity.imageDialog.dismiss();
    }
}
