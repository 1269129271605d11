/*
 * Toggles URL interception on the current tab, but only once video interception is off.
 */
package com.garralia.Speed.activity;

import android.view.View;

import com.garralia.Speed.update.DisplayUtils;

final class InterceptUrlToggleListener implements View.OnClickListener
{
    final BrowserActivity activity;
    InterceptUrlToggleListener(final BrowserActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View v)
    {
        // callOnClick runs the videos check's click listener to try to switch it off. If the check
        // is still on afterward, the toast is shown and URL interception stays as it was.
        if (activity.interceptVideosCheck.isChecked()) activity.interceptVideosCheck.callOnClick();

        if (activity.interceptVideosCheck.isChecked())
        {
            DisplayUtils.showToast(activity.context, "You must disable intercept videos first");
        }

        else {
            // toggle the option
            activity.interceptUrlCheck.setChecked(!activity.interceptUrlCheck.isChecked());
            activity.currentWebView.setInterceptUrls(activity.interceptUrlCheck.isChecked());
        }
    }
}
