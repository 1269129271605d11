package com.garralia.Speed.activity;

final class SwipeResetRunnable implements Runnable {

    final SwipeTouchHandler swipe;

    SwipeResetRunnable(SwipeTouchHandler swipe) {
        this.swipe = swipe;
    }

    // A long press that was not moved opens the bookmark instead of dragging it.
    @Override
    public final void run() {
        // Unlocking before onRelease returns interception to normal. Folders are never opened this
        // way.
        if (!this.swipe.moved && !this.swipe.panel.itemSelector.canDrag()) {
            this.swipe.locked = false;
            this.swipe.swipeCallback.onRelease();
            this.swipe.panel.activity.loadUrl(this.swipe.panel.itemSelector.getHelper().getUrl());
        }
    }

}
