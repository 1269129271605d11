package com.garralia.Speed.activity;

/**
 * Posted after a tab is shown in the side-drawer layout: closes the drawers when it runs.
 */
final class CloseDrawersRunnable implements Runnable {
    final BrowserActivity activity;

    CloseDrawersRunnable(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ((BrowserActivity) activity).mMainLayout.closeDrawers();
    }
}
