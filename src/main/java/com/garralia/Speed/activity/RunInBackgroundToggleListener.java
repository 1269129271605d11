/*
 * Flips the run-in-background check and sets the current tab's run-in-background state to match.
 */
package com.garralia.Speed.activity;

import android.view.View;

// third flag toggle on/off
final class RunInBackgroundToggleListener implements View.OnClickListener
{
    final BrowserActivity activity;
    RunInBackgroundToggleListener(final BrowserActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v)
    {
        // toggle the toggle
        activity.runBackgroundCheck.setChecked(!activity.runBackgroundCheck.isChecked());

        // The check is read after the flip, so the tab receives the new state; for example, a
        // previously unchecked box passes true.
        activity.currentWebView.setRunInBackground(activity.runBackgroundCheck.isChecked());
    }
}
