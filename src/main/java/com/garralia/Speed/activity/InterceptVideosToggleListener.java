/*
 * Toggles video interception on the current tab unless the settings-level interceptVideos flag is
 * set. URL interception is switched off first, so the two checks are not on together.
 */
package com.garralia.Speed.activity;

import android.view.View;

import com.garralia.Speed.update.DisplayUtils;

final class InterceptVideosToggleListener implements View.OnClickListener
{
    final BrowserActivity activity;
    InterceptVideosToggleListener(final BrowserActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v)
    {
        if (activity.interceptVideos)
        {
            DisplayUtils.showToast(activity.context, "You must disable this option in settings");
        }

        else {
            // callOnClick runs the URL check's click listener instead of only unchecking the box.
            if (activity.interceptUrlCheck.isChecked()) activity.interceptUrlCheck.callOnClick();
            // toggle the option
            activity.interceptVideosCheck.setChecked(!activity.interceptVideosCheck.isChecked());

            activity.currentWebView.setInterceptVideos(activity.interceptVideosCheck.isChecked());
        }
    }
}
