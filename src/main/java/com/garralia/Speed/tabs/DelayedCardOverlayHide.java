package com.garralia.Speed.tabs;

/**
 * Hides the host's overlay when posted, deferring it past the current pass.
 */
final class DelayedCardOverlayHide implements Runnable {
    final TabCardAdapter tabStrip;

    DelayedCardOverlayHide(TabCardAdapter host) {
        tabStrip = host;
    }

    @Override
    public final void run() {
        tabStrip.host.hideOverlay();
    }
}
