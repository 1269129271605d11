package com.garralia.Speed.activity;

final class DragStartRunnable implements Runnable {

    final DragTouchHandler drag;

    DragStartRunnable(DragTouchHandler drag) {
        this.drag = drag;
    }

    // A long press that was not moved opens the bookmark instead of dragging it.
    @Override
    public final void run() {
        // Folders are never opened this way. finishDrag restores the row before the page loads.
        if (!this.drag.scrolled && !this.drag.panel.itemSelector.canDrag()) {
            this.drag.dragging = false;
            this.drag.finishDrag();
            this.drag.panel.activity.loadUrl(this.drag.panel.itemSelector.getHelper().getUrl());
        }
    }

}
