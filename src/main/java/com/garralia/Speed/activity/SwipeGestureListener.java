/*
 * Starts a swipe-mode reorder on a long press. It does the same setup as the drag-mode listener,
 * but on SwipeTouchHandler state. It hides the row behind a snapshot in panel.overlayImage and
 * records positions, the grab offset and the first thresholds. It sets swipeCallback to the
 * vertical handler and sets locked, so every later event is intercepted. SwipeResetRunnable is
 * scheduled for 400 ms later and opens the bookmark if the finger has not moved.
 */
package com.garralia.Speed.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.garralia.Speed.animation.AnimHost;

final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    final BottomBookmarkPanel panel;
    final SwipeTouchHandler swipe;

    SwipeGestureListener(SwipeTouchHandler swipe, BottomBookmarkPanel panel) {
        this.swipe = swipe;
        this.panel = panel;
    }

    @Override
    public final void onLongPress(MotionEvent event) {
        // Ignored while a swipe is under way or a row's buttons are showing.
        if (!this.swipe.started && !this.swipe.revealed) {
            super.onLongPress(event);
            this.swipe.draggedView = this.panel.bookmarkList.findChildViewUnder(event.getX(), event.getY());

            if (this.swipe.draggedView != null) {
                this.panel.itemSelector = (AnimHost) this.swipe.draggedView.getTag();
                // The back row reports canSwipe true and is skipped.
                if (!this.panel.itemSelector.canSwipe()) {
                    // Stops the surrounding drawer from taking the touches that follow.
                    this.panel.drawerFrame.requestDisallowInterceptTouchEvent(true);
                    // Later moves go to the vertical handler, which reorders rows, rather than the
                    // horizontal one.
                    this.swipe.swipeCallback = this.swipe.dismissAnimListener;
                    this.swipe.moved = false;
                    // locked makes onInterceptTouchEvent take every event; started keeps a second
                    // long press from starting again.
                    this.swipe.started = (this.swipe.locked = true);
                    this.swipe.downY = event.getY();

                    float draggedTop = this.swipe.draggedView.getTop();
                    // Distance from the row's top to the finger. For example, downY 250 and top
                    // 224 give 26, so the snapshot starts exactly over the row.
                    this.swipe.grabOffset = this.swipe.downY - draggedTop;
                    this.panel.overlayImage.setTranslationY(this.swipe.downY - this.swipe.grabOffset);

                    // Snapshot of the row that follows the finger while the row itself is hidden.
                    Bitmap overlayBitmap = Bitmap.createBitmap(this.swipe.draggedView.getWidth(), this.swipe.handleWidth, Bitmap.Config.ARGB_8888);
                    this.swipe.draggedView.draw(new Canvas(overlayBitmap));

                    this.panel.overlayImage.setImageBitmap(overlayBitmap);
                    // The top is fixed at 0 so translationY alone places the snapshot.
                    this.panel.overlayImage.setTop(0);
                    this.panel.overlayImage.setVisibility(View.VISIBLE);

                    this.swipe.draggedView.setVisibility(View.INVISIBLE);

                    // Highest reachable index, used by updateBounds for the bottom threshold.
                    this.swipe.lastPosition = this.panel.bookmarks.size() - 1;
                    this.swipe.currentPosition = this.panel.itemSelector.getPosition();
                    // startPosition keeps where the drag began; currentPosition starts there too.
                    this.swipe.startPosition = this.swipe.currentPosition;
                    this.swipe.updateBounds(this.swipe.currentPosition, draggedTop, this.swipe.draggedView.getBottom());

                    // After 400 ms SwipeResetRunnable checks the moved flag.
                    this.swipe.handler.postDelayed(this.swipe.delayedSwipe, 400L);
                }
            }
        }
    }

}
