package com.garralia.Speed.activity;

/**
 * Reposts itself every 50 ms while bookmarkList.isComputingLayout() is true, then passes the last index to the
 * adapter.
 */
final class RebindBottomRowsRunnable implements Runnable {
    final BottomBookmarkPanel owner;

    RebindBottomRowsRunnable(BottomBookmarkPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.bookmarkList.isComputingLayout()) {
            owner.handler.postDelayed(this, 50L);
        } else {
            owner.adapter.notifyItemRangeChanged(0, owner.bookmarks.size() - 1);
        }
    }
}
