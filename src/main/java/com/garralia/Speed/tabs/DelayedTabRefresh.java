package com.garralia.Speed.tabs;

/**
 * Refreshes the host when posted, deferring it past the current pass.
 */
final class DelayedTabRefresh implements Runnable {
    final TabCardAdapter tabStrip;

    DelayedTabRefresh(TabCardAdapter host) {
        tabStrip = host;
    }

    @Override
    public final void run() {
        tabStrip.host.hideOverlay();
    }
}
