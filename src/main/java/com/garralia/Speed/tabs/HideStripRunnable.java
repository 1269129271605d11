/*
 * Animates the strip view to the adapter's current translationY over 140 ms with no start delay,
 * reporting to the adapter's animator listener; posted when a tab is added.
 */
package com.garralia.Speed.tabs;

final class HideStripRunnable implements Runnable {
    final BottomTabListAdapter strip;

    HideStripRunnable(BottomTabListAdapter adapter) {
        strip = adapter;
    }

    @Override
    public final void run() {
        strip.tabStripView.animate().translationY(strip.translationY).setListener(strip.animatorListener).setDuration(140L).setStartDelay(0L).start();
    }
}
