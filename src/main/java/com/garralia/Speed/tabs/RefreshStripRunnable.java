package com.garralia.Speed.tabs;

final class RefreshStripRunnable implements Runnable {
    final BottomTabListAdapter strip;

    RefreshStripRunnable(BottomTabListAdapter adapter) {
        strip = adapter;
    }

    @Override
    public final void run() {
        // Hides the controller's overlay once the posted delay has passed.
        strip.tabController.hideOverlay();
    }
}
