/*
 * Handles touch in swipe mode, where a row can be swiped sideways or reordered. A move that stays
 * under 20 px vertically but goes over 5 px sideways starts a swipe. tryStartSwipe then covers the
 * row with a snapshot in editOverlay and shows the edit and delete buttons behind it. A long press
 * in SwipeGestureListener instead starts a vertical reorder. swipeCallback holds whichever handler
 * is active, and onTouchEvent forwards each move and the release to it. Once the buttons are
 * revealed, a touch outside the row or its button strip slides the overlay back.
 */
package com.garralia.Speed.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.garralia.Speed.animation.AnimHost;
import com.garralia.Speed.callbacks.MainHandler;
import com.garralia.Speed.callbacks.Refreshable;
import com.garralia.Speed.update.DisplayUtils;

final class SwipeTouchHandler implements RecyclerView.OnItemTouchListener, RowMenuDismisser {

    private final android.support.v4.view.GestureDetectorCompat gestureDetector;
    /**
     * Pixel sizes: midGap 40 dp, edgeGap 50 dp, revealWidth 80 dp, handleWidth 56 dp, maxOffset
     * 500 dp and revealLimit 112 dp.
     */
    final int midGap;
    private final int edgeGap;
    final int revealWidth;
    final int handleWidth;
    final int revealLimit;
    /**
     * The negative reveal limit; swipeX equals it when the row is opened to the left.
     */
    final int leftLimit;
    final int maxOffset;
    View draggedView;
    AnimHost draggedItem;
    /**
     * Vertical thresholds, despite their names; updateBounds sets them from a row's top and
     * bottom.
     */
    float leftBound;
    float rightBound;
    float downX;
    float downY;
    /**
     * Compared with leftLimit and revealLimit to tell which side the row is opened to.
     */
    float swipeX;
    float grabOffset;
    int startPosition;
    int currentPosition;
    int lastPosition;
    /**
     * started marks a swipe or long press that has begun. locked routes every event to
     * onTouchEvent. revealed marks a row whose buttons are showing. moved marks a vertical move
     * over 20 px.
     */
    boolean started;
    boolean locked;
    boolean pending;
    boolean armed;
    boolean revealed;
    boolean moved;
    ResetAnimationListener slideListener;
    ClearImageListener resetListener;
    /**
     * Either dismissAnimListener for reordering or swipeEndListener for sideways swipes.
     */
    SwipeCallback swipeCallback;
    VerticalDragHandler dismissAnimListener;
    private HorizontalDragHandler swipeEndListener;
    final Handler handler;
    final Runnable delayedSwipe;
    final BottomBookmarkPanel panel;
    final DecelerateInterpolator interpolator;
    Refreshable resetCallback;

    public SwipeTouchHandler(BottomBookmarkPanel panel) {
        this.panel = panel;
        this.handler = MainHandler.getHandler();
        this.dismissAnimListener = new VerticalDragHandler(this);
        this.swipeEndListener = new HorizontalDragHandler(this);
        this.started = false;
        this.locked = false;
        this.revealed = false;
        this.moved = false;
        this.handleWidth = DisplayUtils.dpToPx(56);
        this.revealWidth = DisplayUtils.dpToPx(80);
        this.edgeGap = DisplayUtils.dpToPx(50);
        this.midGap = DisplayUtils.dpToPx(40);
        this.maxOffset = DisplayUtils.dpToPx(500);
        this.revealLimit = DisplayUtils.dpToPx(112);
        this.leftLimit = -this.revealLimit;
        this.interpolator = new DecelerateInterpolator(2.0f);
        // Placeholder thresholds; updateBounds replaces them when a long press starts.
        this.leftBound = -this.handleWidth;
        this.rightBound = this.handleWidth;
        this.resetListener = new ClearImageListener(this);
        this.slideListener = new ResetAnimationListener(this);
        this.resetCallback = new SwipeResetListener(this);
        this.delayedSwipe = new SwipeResetRunnable(this);
        SwipeGestureListener gestureListener = new SwipeGestureListener(this, panel);
        Context context = this.panel.bookmarkList.getContext();
        this.gestureDetector = new android.support.v4.view.GestureDetectorCompat(context, gestureListener);
        // Lets a touch on the intercept view slide a revealed row back.
        this.panel.interceptView.setOnTouchListener(new SwipeOnTouchListener(this, panel));
    }

    // Thresholds the dragged row has to cross before it moves past its neighbours.
    final void updateBounds(int position, float top, float bottom) {
        // The first row gets the unreachable 500 dp offset, a folder above gets 40 dp and a plain
        // row 50 dp. For example, top 100 with a folder above gives leftBound 60.
        if (position == 0) {
            this.leftBound = top - this.maxOffset;
        } else if (isFolderAt(position - 1)) {
            this.leftBound = top - this.midGap;
        } else {
            this.leftBound = top - this.edgeGap;
        }

        // Same rules at the bottom: the last row gets bottom + 500 dp. A plain row below bottom
        // 156 gives rightBound 206.
        if (position == this.lastPosition) {
            this.rightBound = bottom + this.maxOffset;
        } else if (isFolderAt(position + 1)) {
            this.rightBound = bottom + this.midGap;
        } else {
            this.rightBound = bottom + this.edgeGap;
        }
    }

    boolean isFolderAt(int position) {
        return this.panel.bookmarks.get(position).isFolder();
    }

    void highlightItem(int position) {
        // Returns null when the row is not laid out, and then nothing is highlighted.
        this.draggedItem = (AnimHost) this.panel.bookmarkList.findViewHolderForAdapterPosition(position);
        if (this.draggedItem != null) {
            this.draggedItem.startDrag();
        }
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean disallow) {
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event) {
        boolean intercepted;
        // locked is set by a long press. From then on every event is intercepted and handled in onTouchEvent.
        if (this.locked) {
            intercepted = true;
        } else {
            // Each new touch clears started and records where it began, for the move tests below.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                this.started = false;
                this.downX = event.getX();
                this.downY = event.getY();

                if (this.revealed) {
                    // A touch outside the revealed row or its buttons slides the row back.
                    this.panel.drawerFrame.requestDisallowInterceptTouchEvent(true);
                    // A touch counts as inside only if it lies in the revealed row's vertical span
                    // and in the uncovered strip on the opened side. For example, with the overlay
                    // 1080 px wide and moved to -224, a touch at x 900 is kept, while one at x 500
                    // slides the row back.
                    boolean insideOverlay = this.downY >= this.draggedView.getTop() && this.downY <= this.draggedView.getBottom();
                    boolean leftInBounds = (this.swipeX != this.leftLimit) || (this.downX >= (this.panel.editOverlay.getTranslationX() + (float) this.panel.editOverlay.getWidth()));
                    boolean rightInBounds = (this.swipeX != this.revealLimit) || (this.downX <= this.panel.editOverlay.getTranslationX());

                    if (!insideOverlay || !leftInBounds || !rightInBounds) {
                        this.panel.editOverlay.animate().translationX(0.0f).setInterpolator(this.interpolator).setListener(this.slideListener);
                    }
                    // While a row is revealed, the touch down is always consumed.
                    return true;
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (this.revealed) {
                    return true;
                }
                // verticalDrag is true when the finger has moved under 20 px vertically, and
                // horizontalDrag when it has moved over 5 px sideways; together they start a
                // swipe.
                boolean verticalDrag = Math.abs(event.getY() - this.downY) < 20.0f;
                boolean horizontalDrag = Math.abs(event.getX() - this.downX) > 5.0f;

                if (verticalDrag && horizontalDrag) {
                    return tryStartSwipe(event);
                }
            }
            // Events that start nothing go to the gesture detector so a long press can still be
            // seen.
            this.gestureDetector.onTouchEvent(event);
            intercepted = false;
        }
        return intercepted;
    }

    private boolean tryStartSwipe(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();

        if (this.revealed) {
            return false;
        }
        // No swipe starts when there is no row under the finger or the row is the back row.
        this.draggedView = this.panel.bookmarkList.findChildViewUnder(eventX, eventY);
        if (this.draggedView == null) {
            return false;
        }
        this.panel.itemSelector = (AnimHost) this.draggedView.getTag();
        if (this.panel.itemSelector.canSwipe()) {
            return false;
        }

        this.panel.drawerFrame.requestDisallowInterceptTouchEvent(true);
        // Later moves and the release go to the horizontal handler.
        this.swipeCallback = this.swipeEndListener;
        this.started = true;
        // The button layout is moved to the row's top so the buttons line up behind it.
        this.panel.bookmarkEditLayout.setTranslationY(this.draggedView.getTop());
        // The snapshot is handleWidth (56 dp) tall.
        Bitmap overlayBitmap = Bitmap.createBitmap(this.draggedView.getWidth(), this.handleWidth, Bitmap.Config.ARGB_8888);
        this.draggedView.draw(new Canvas(overlayBitmap));

        this.panel.editOverlay.setImageBitmap(overlayBitmap);
        this.panel.editButton.setVisibility(View.VISIBLE);
        this.panel.deleteButton.setVisibility(View.VISIBLE);
        this.panel.editButton2.setVisibility(View.VISIBLE);
        this.panel.deleteButton2.setVisibility(View.VISIBLE);
        this.panel.bookmarkEditLayout.setVisibility(View.VISIBLE);
        this.draggedView.setVisibility(View.INVISIBLE);
        // From here the intercept view catches touches and can slide the row back.
        this.panel.container.addView(this.panel.interceptView);
        return true;
    }

    @Override
    public final void onTouchEvent(RecyclerView view, MotionEvent event) {
        // On ACTION_UP, swipeCallback must already be set by tryStartSwipe or a long press.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.swipeCallback.onRelease();
        } else {
            // Once the finger is more than 20 px from downY, SwipeResetRunnable no longer opens
            // the bookmark.
            if (!this.moved && Math.abs(this.downY - event.getY()) > 20.0f) {
                this.moved = true;
            }
            this.swipeCallback.onDrag(event.getX(), event.getY());
        }
    }

    @Override
    public final void onDismiss(boolean swipe) {
        // A true flag fades the button layout over 150 ms and slides the overlay back with the
        // listener that markResetOnEnd returns. A false flag only slides it back, using the
        // decelerate interpolator.
        if (swipe) {
            this.panel.bookmarkEditLayout.animate().alpha(0.0f).setDuration(150L);

            this.panel.editOverlay.animate().translationX(0.0f).setDuration(150L).setListener(this.slideListener.markResetOnEnd());
        } else {
            this.panel.editOverlay.animate().translationX(0.0f).setInterpolator(this.interpolator).setListener(this.slideListener).start();
        }
    }

}
