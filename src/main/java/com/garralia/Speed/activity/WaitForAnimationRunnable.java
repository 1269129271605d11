/*
 * Polls every 50 ms on the main handler until the adapter's entry animation has ended, then
 * rebinds the rows starting at 0 for size minus one items.
 */
package com.garralia.Speed.activity;

import com.garralia.Speed.callbacks.MainHandler;

final class WaitForAnimationRunnable implements Runnable {

    final BookmarkFileBrowser fragment;

    WaitForAnimationRunnable(BookmarkFileBrowser fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.fileAdapter.isAnimating()) {
            // It reposts itself instead of blocking, so the main thread keeps drawing frames while
            // it waits.
            MainHandler.postDelayed(this, 50L);
        } else {
            fragment.fileAdapter.notifyItemRangeChanged(0, fragment.childEntries.size() - 1);
        }
    }

}
