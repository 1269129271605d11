/*
 * Hides the tab controller's overlay; the bottom strip posts it 150 ms after an add when
 * selectTabsMode returns true.
 */
package com.garralia.Speed.tabs;

final class HideStripOverlayRunnable implements Runnable {
    final BottomTabListAdapter strip;

    HideStripOverlayRunnable(BottomTabListAdapter adapter) {
        strip = adapter;
    }

    @Override
    public final void run() {
        strip.tabController.hideOverlay();
    }
}
