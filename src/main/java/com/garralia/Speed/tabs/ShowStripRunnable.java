/*
 * Same strip animation as HideStripRunnable (to translationY over 140 ms) but after a 100 ms
 * delay; the item animator posts it when a row removal starts.
 */
package com.garralia.Speed.tabs;

final class ShowStripRunnable implements Runnable {
    final BottomTabListAdapter strip;

    ShowStripRunnable(BottomTabListAdapter adapter) {
        strip = adapter;
    }

    @Override
    public final void run() {
        strip.tabStripView.animate()
                .translationY(strip.translationY)
                .setListener(strip.animatorListener)
                .setDuration(140L)
                .setStartDelay(100L)
                .start();
    }
}
