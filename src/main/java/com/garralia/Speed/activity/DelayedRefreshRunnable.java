package com.garralia.Speed.activity;

/**
 * Posted task that refreshes the activity's tab controller when it runs.
 */
final class DelayedRefreshRunnable implements Runnable {
    final BrowserActivity activity;

    DelayedRefreshRunnable(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ((BrowserActivity) activity).currentAction.refresh();
    }
}
