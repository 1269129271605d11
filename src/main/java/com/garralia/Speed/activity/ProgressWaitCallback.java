package com.garralia.Speed.activity;

import com.garralia.Speed.touch.LoadProgressListener;

final class ProgressWaitCallback implements LoadProgressListener
{
    final BrowserActivity activity;
    ProgressWaitCallback(final BrowserActivity activity)
    {
        this.activity = activity;

        attempts = 0;
    }
    /**
     * Reset only in the constructor, so repeated page actions share one budget of 40 polls.
     */
    int attempts;
    
    @Override
    public final void onPageAction()
    {
        activity.currentWebView.reload();
        activity.currentWebView.requestFocus();

        activity.mainHandler.postDelayed(new ProgressPollRunnable(this), 50);
    }
}
