/*
 * On a page action, reloads and focuses the current tab, then starts a ProgressPollRunnable. That
 * runnable checks progress every 50 ms until it reaches 70 or 40 polls have passed, about two
 * seconds, and then signals touchHandler.
 */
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
     * Reset by each page action, so every reload gets its own 40 polls.
     */
    int attempts;
    
    @Override
    public final void onPageAction()
    {
        attempts = 0;
        activity.currentWebView.reload();
        activity.currentWebView.requestFocus();

        activity.mainHandler.postDelayed(new ProgressPollRunnable(this), 50);
    }
}
