package com.garralia.Speed.activity;

import com.garralia.Speed.page.PageActionListener;

final class ProgressWaitCallback implements PageActionListener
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
        activity.currentTab.reload();
        activity.currentTab.focusPage();

        activity.handler.postDelayed(new ProgressPollRunnable(this), 50);
    }
}
