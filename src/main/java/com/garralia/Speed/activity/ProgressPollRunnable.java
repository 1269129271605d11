package com.garralia.Speed.activity;

final class ProgressPollRunnable implements Runnable
{
    final ProgressWaitCallback owner;
    ProgressPollRunnable(final ProgressWaitCallback arg)
    {
        owner = arg;
    }
    @Override public final void run()
    {
        // wait until the page is at least 70% loaded, giving up after 40 tries
        if (owner.activity.currentWebView.getProgress() < 70
                && owner.attempts < 40)
        {
            // At most 40 reposts of 50 ms each, about 2 s in total. onPageReady runs once per
            // chain either way.
            owner.activity.mainHandler.postDelayed(this, 50);
            owner.attempts++;
        }

        else
        {
            owner.activity.touchHandler.onPageReady();
        }
    }
}
