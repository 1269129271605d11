package com.garralia.Speed.activity;

final class ClearSearchRunnable implements Runnable {
    final BrowserActivity activity;

ClearSearchRunnable(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Clears the search box query when this task runs.
        this.activity.searchBox.setQuery(null);
    }
}
