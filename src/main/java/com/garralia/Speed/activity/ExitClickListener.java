package com.garralia.Speed.activity;

import android.view.View;

final class ExitClickListener implements View.OnClickListener
{
    final BrowserActivity activity;
    ExitClickListener(final BrowserActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Forwards every click to exitBrowser without inspecting the clicked view.
     */
    @Override
    public final void onClick(View v)
    {
        activity.exitBrowser();
    }
}
