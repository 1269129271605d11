/*
 * Runs drag-mode reordering once DragGestureListener has started a drag on a long press. Each move
 * places the overlay snapshot under the finger and compares its position with upperBound and
 * lowerBound. Crossing a bound next to a plain row swaps the two rows through moveItem at once.
 * Crossing a bound next to a folder only arms movingUp or movingDown and highlights the folder. On
 * release, finishDrag either merges the item into the armed folder or animates the snapshot back.
 * DragGestureListener, DragStartRunnable and DragAnimationListener all read and write this class's
 * package-visible state.
 */
package com.garralia.Speed.activity;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.garralia.Speed.animation.AnimHost;
import com.garralia.Speed.callbacks.MainHandler;
import com.garralia.Speed.update.DisplayUtils;

final class DragTouchHandler implements RecyclerView.OnItemTouchListener, RowMenuDismisser {

    private final android.support.v4.view.GestureDetectorCompat gestureDetector;
    /**
     * Threshold distances in pixels. Folder neighbours use the 40 dp gap, plain rows the 50 dp
     * gap, and an armed folder the 80 dp gap; the 500 dp edge offset puts a threshold far out of
     * reach.
     */
    private final int smallGap;
    private final int mediumGap;
    private final int largeGap;
    private final int edgeOffset;
    /**
     * The folder holder highlighted as a drop target, or null if it was not laid out.
     */
    private AnimHost draggedItem;
    /**
     * Thresholds in list coordinates. The overlay's translation is compared with upperBound, and
     * translation plus itemHeight with lowerBound.
     */
    private float lowerBound;
    private float upperBound;
    /**
     * Arms the folder below or above the target slot; at most one of the two is true at a time.
     */
    private boolean movingDown;
    private boolean movingUp;

    View draggedView;
    boolean dragging;
    boolean disabled;
    /**
     * True once the finger has moved more than 20 px vertically from downY; DragStartRunnable then
     * leaves the drag alone.
     */
    boolean scrolled;
    final int itemHeight;
    float downY;
    float grabOffset;
    /**
     * originPosition is where the dragged node sits in the list; targetPosition differs from it
     * only while a folder is armed.
     */
    int originPosition;
    int targetPosition;
    int lastPosition;
    final BottomBookmarkPanel panel;
    private DragAnimationListener animatorListener;
    final Runnable delayedDragStart;
    final Handler handler;

    public DragTouchHandler(BottomBookmarkPanel panel) {
        this.panel = panel;
        this.handler = MainHandler.getHandler();
        this.dragging = false;
        this.disabled = false;
        this.scrolled = false;
        this.itemHeight = DisplayUtils.dpToPx(56);
        this.largeGap = DisplayUtils.dpToPx(80);
        this.mediumGap = DisplayUtils.dpToPx(50);
        this.smallGap = DisplayUtils.dpToPx(40);
        this.edgeOffset = DisplayUtils.dpToPx(500);
        // Placeholder thresholds; updateBounds replaces them when a drag starts.
        this.upperBound = -this.itemHeight;
        this.lowerBound = this.itemHeight;
        this.animatorListener = new DragAnimationListener(this, (byte) 0);
        this.delayedDragStart = new DragStartRunnable(this);
        DragGestureListener gestureListener = new DragGestureListener(this, panel);
        Context context = this.panel.bookmarkList.getContext();
        this.gestureDetector = new android.support.v4.view.GestureDetectorCompat(context, gestureListener);
    }

    private void highlightItem(int position) {
        // Returns null when the row is not laid out, and then nothing is highlighted.
        this.draggedItem = (AnimHost) this.panel.bookmarkList.findViewHolderForAdapterPosition(position);
        if (this.draggedItem != null) {
            this.draggedItem.startDrag();
        }
    }

    // Thresholds the dragged row has to cross before it moves past its neighbours.
    final void updateBounds(int position, float top, float bottom) {
        // Up: the first row gets an unreachable threshold, a folder above gets the smaller gap,
        // and a plain row the larger. Example with itemHeight 56: top 100 and a plain row above
        // give upperBound 50.
        if (position == 0) {
            this.upperBound = top - this.edgeOffset;
        } else if (isFolderAt(position - 1)) {
            this.upperBound = top - this.smallGap;
        } else {
            this.upperBound = top - this.mediumGap;
        }

        // Down, by the same rules: bottom 156 with a folder below gives lowerBound 196. The row
        // then moves when translation + 56 exceeds 196, that is, 40 px below its original top.
        if (position == this.lastPosition) {
            this.lowerBound = bottom + this.edgeOffset;
        } else if (isFolderAt(position + 1)) {
            this.lowerBound = bottom + this.smallGap;
        } else {
            this.lowerBound = bottom + this.mediumGap;
        }
    }

    private boolean isFolderAt(int position) {
        return this.panel.bookmarks.get(position).isFolder();
    }

    /**
     * Ends a drag on ACTION_UP. DragStartRunnable also calls it when a still long press opens the
     * bookmark.
     */
    public final void finishDrag() {
        this.dragging = false;
        if (this.draggedItem != null) {
            this.draggedItem.stopDrag();
        }
        // Parsed as (neither flag set) or (origin equals target). Either way the snapshot slides
        // back to the row over 100 ms, and DragAnimationListener restores the row.
        if (!this.movingUp && !this.movingDown || this.originPosition == this.targetPosition) {
            this.movingDown = false;
            this.movingUp = false;
            ViewPropertyAnimator translationY = this.panel.overlayImage.animate().translationY(this.draggedView.getTop());
            ViewPropertyAnimator duration = translationY.setDuration(100L);
            ViewPropertyAnimator listener = duration.setListener(this.animatorListener);
            listener.start();
        } else {
            // Dropped onto a folder: move the item into it.
            this.movingDown = false;
            this.movingUp = false;
            // The row is shown at zero alpha because mergeItem removes it from the list right
            // after.
            this.draggedView.setAlpha(0.0f);
            this.draggedView.setVisibility(View.VISIBLE);
            this.panel.overlayImage.setVisibility(View.GONE);
            this.panel.overlayImage.setImageBitmap(null);
            this.panel.adapter.mergeItem(this.originPosition, this.targetPosition);
        }
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean disallow) {
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event) {
        // While a drag is active every event is taken, so the gesture detector only sees events
        // before a long press.
        boolean intercepted = false;
        if (this.dragging) {
            intercepted = true;
        } else {
            this.gestureDetector.onTouchEvent(event);
        }
        return intercepted;
    }

    @Override
    public final void onTouchEvent(RecyclerView view, MotionEvent event) {
        // ACTION_UP ends the drag. Every other action moves the snapshot.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            finishDrag();
        } else {
            if (!this.scrolled && Math.abs(this.downY - event.getY()) > 20.0f) {
                this.scrolled = true;
            }
            float eventY = event.getY();
            this.panel.overlayImage.setTranslationY(eventY - this.grabOffset);
            // Moving up past upperBound.
            if (this.panel.overlayImage.getTranslationY() < this.upperBound) {
                // With a folder above armed, passing it further up swaps the item past the folder.
                // The view is not laid out again yet, so its new slot is taken to start one
                // itemHeight above its current top.
                if (this.movingUp) {
                    this.movingDown = false;
                    this.movingUp = false;
                    if (this.draggedItem != null) {
                        this.draggedItem.stopDrag();
                    }
                    updateBounds(this.targetPosition, this.draggedView.getTop() - this.itemHeight, this.draggedView.getTop());
                    this.panel.adapter.moveItem(this.originPosition, this.targetPosition);
                    this.originPosition = this.targetPosition;
                } else {
                    // With a folder below armed, moving back up disarms it and restores the
                    // thresholds of the original slot.
                    if (this.movingDown) {
                        if (this.draggedItem != null) {
                            this.draggedItem.stopDrag();
                        }
                        this.movingUp = false;
                        this.movingDown = false;
                        this.targetPosition = this.originPosition;
                        updateBounds(this.originPosition, this.draggedView.getTop(), this.draggedView.getBottom());
                    } else if (this.targetPosition != 0) {
                        this.targetPosition--;
                        if (isFolderAt(this.targetPosition)) {
                            this.movingUp = true;
                            highlightItem(this.targetPosition);
                            // The armed folder has to be passed by 80 dp. If it is row 0 below the
                            // root, the threshold is made unreachable so nothing is placed above
                            // the back row.
                            if (this.targetPosition != 0 || this.panel.atRoot) {
                                this.upperBound = this.draggedView.getTop() - this.largeGap;
                            } else {
                                this.upperBound = -this.edgeOffset;
                            }
                            // Moving back down to 40 dp short of the original bottom disarms the
                            // folder.
                            this.lowerBound = this.draggedView.getBottom() - this.smallGap;
                        } else {
                            updateBounds(this.targetPosition, this.draggedView.getTop() - this.itemHeight, this.draggedView.getTop());
                            this.panel.adapter.moveItem(this.originPosition, this.targetPosition);
                            this.originPosition = this.targetPosition;
                        }
                    }
                }
            } else if (this.panel.overlayImage.getTranslationY() + this.itemHeight > this.lowerBound) {
                // With a folder below armed, the flags clear and control falls through to the swap
                // below, so the item passes the folder.
                if (this.movingDown) {
                    this.movingUp = false;
                    this.movingDown = false;
                    if (this.draggedItem != null) {
                        this.draggedItem.stopDrag();
                    }
                } else {
                    if (this.movingUp) {
                        if (this.draggedItem != null) {
                            this.draggedItem.stopDrag();
                        }
                        this.movingDown = false;
                        this.movingUp = false;
                        this.targetPosition = this.originPosition;
                        updateBounds(this.originPosition, this.draggedView.getTop(), this.draggedView.getBottom());
                        return;
                    }
                    // Already at the last row, so there is nothing to move past.
                    if (this.targetPosition == this.lastPosition) {
                        return;
                    }
                    this.targetPosition++;
                    if (isFolderAt(this.targetPosition)) {
                        this.movingDown = true;
                        highlightItem(this.targetPosition);
                        // The armed folder below disarms when the overlay returns within 40 dp of
                        // the original top, and it is passed at 80 dp below the bottom.
                        this.upperBound = this.draggedView.getTop() + this.smallGap;
                        this.lowerBound = this.draggedView.getBottom() + this.largeGap;
                        return;
                    }
                }
                // The new slot starts at the view's current bottom. For example, bottom 168 with
                // itemHeight 56 gives bounds computed for 168 to 224, then nodes origin and target
                // are swapped.
                updateBounds(this.targetPosition, this.draggedView.getBottom(), this.draggedView.getBottom() + this.itemHeight);
                this.panel.adapter.moveItem(this.originPosition, this.targetPosition);
                this.originPosition = this.targetPosition;
            }
        }
    }

    /**
     * The swipe flag is ignored; only the popup menu is closed.
     */
    @Override
    public final void onDismiss(boolean swipe) {
        this.panel.bookmarkMenu.dismiss();
    }

}
