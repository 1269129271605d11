package com.garralia.Speed.tabs;

final class DelayedStripRefresh implements Runnable {
    final TabStripClickListener clickListener;

    DelayedStripRefresh(TabStripClickListener listener) {
        clickListener = listener;
    }

    @Override
    public final void run() {
        // Delayed step after a strip tab click.
        clickListener.strip.tabController.hideOverlay();
    }
}
