/*
 * Starts a drag-mode reorder on a long press. It finds the row under the finger, hides it behind a
 * bitmap snapshot in panel.overlayImage, and fills the shared DragTouchHandler state: positions,
 * grab offset and first thresholds. Setting drag.dragging makes the handler intercept every later
 * event. It also schedules DragStartRunnable, which opens the bookmark if the finger has not
 * moved.
 */
package com.garralia.Speed.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.garralia.Speed.animation.AnimHost;

final class DragGestureListener extends GestureDetector.SimpleOnGestureListener {

    final BottomBookmarkPanel panel;
    final DragTouchHandler drag;

    DragGestureListener(DragTouchHandler drag, BottomBookmarkPanel panel) {
        this.drag = drag;
        this.panel = panel;
    }

    @Override
    public final void onLongPress(MotionEvent event) {
        // Nothing happens while the handler is disabled, or when no row lies under the finger.
        if (!this.drag.disabled) {
            super.onLongPress(event);
            this.drag.draggedView = this.panel.bookmarkList.findChildViewUnder(event.getX(), event.getY());

            if (this.drag.draggedView != null) {
                this.panel.itemSelector = (AnimHost) this.drag.draggedView.getTag();
                if (!this.panel.itemSelector.canSwipe()) {
                    // Stops the surrounding drawer from taking the touches that follow.
                    this.panel.drawerFrame.requestDisallowInterceptTouchEvent(true);
                    this.drag.scrolled = false;
                    // From here on onInterceptTouchEvent returns true, so moves reach
                    // DragTouchHandler.onTouchEvent.
                    this.drag.dragging = true;
                    this.drag.downY = event.getY();

                    float draggedTop = this.drag.draggedView.getTop();
                    // Distance from the row's top to the finger, kept so the snapshot does not
                    // jump. For example, downY 250 and top 224 give an offset of 26, and the
                    // translation below is 224, the row's own top.
                    this.drag.grabOffset = this.drag.downY - draggedTop;
                    this.panel.overlayImage.setTranslationY(this.drag.downY - this.drag.grabOffset);

                    // Snapshot of the row that follows the finger while the row itself is hidden.
                    Bitmap overlayBitmap = Bitmap.createBitmap(this.drag.draggedView.getWidth(), this.drag.itemHeight, Bitmap.Config.ARGB_8888);
                    this.drag.draggedView.draw(new Canvas(overlayBitmap));

                    this.panel.overlayImage.setImageBitmap(overlayBitmap);
                    // The top is fixed at 0 so translationY alone places the snapshot.
                    this.panel.overlayImage.setTop(0);
                    this.panel.overlayImage.setVisibility(View.VISIBLE);

                    this.drag.draggedView.setVisibility(View.INVISIBLE);

                    // Highest index the target can reach; onTouchEvent stops moving down there.
                    this.drag.lastPosition = this.panel.bookmarks.size() - 1;
                    DragTouchHandler dragTouchHandler = this.drag;
                    // Origin and target both start at the held row; they differ only while a
                    // folder is armed as a drop target.
                    this.drag.originPosition = this.panel.itemSelector.getPosition();
                    dragTouchHandler.targetPosition = this.drag.originPosition;
                    this.drag.updateBounds(this.drag.originPosition, draggedTop, this.drag.draggedView.getBottom());

                    // After 400 ms DragStartRunnable checks whether the finger has moved.
                    this.drag.handler.postDelayed(this.drag.delayedDragStart, 400L);
                }
            }
        }
    }

}
