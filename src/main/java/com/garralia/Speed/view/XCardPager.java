/*
 * Routes touches to stacked card children by hand: each card has a hit rectangle and a vertical
 * offset in arrays indexed like the children. dispatchTouchEvent sends a press to the topmost card
 * under the finger, drags the active card with later moves, and cancels every card once the
 * gesture detector claims an event. The class is its own detector listener, turning scrolls into a
 * clamped scrollOffset and flings into a Scroller run. cardRects and cardOffsets are read at each
 * child index, so they must be sized to the child count before any touch.
 */
package com.garralia.Speed.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.garralia.Speed.update.DisplayUtils;

public class XCardPager extends FrameLayout implements GestureDetector.OnGestureListener {
    /**
     * Card picked by the last press; moves translate this card only.
     */
    private int activeIndex;
    private Rect[] cardRects;
    private float[] cardOffsets;
    private int scrollOffset;
    private LayoutInflater inflater;
    private final int screenWidth = DisplayUtils.getScreenWidth();
    private final int cardHeight = DisplayUtils.getScreenHeight();
    private final int cardPeek = DisplayUtils.dpToPx(112);
    /**
     * The screen height less the 112dp peek.
     */
    private final int maxCardTop = DisplayUtils.getScreenHeight() - cardPeek;
    private Scroller scroller;
    private GestureDetector gestureDetector = new GestureDetector(this);
    private float lastTouchY;
    public XCardPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XCardPager(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        scroller = new Scroller(getContext());
        inflater = LayoutInflater.from(getContext());
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        // A recognised gesture cancels the touch on every card
        if (gestureDetector.onTouchEvent(ev)) {
            // Each card gets its own cancel copy, shifted into that card's coordinates and
            // recycled after dispatch.
            for (int i = getChildCount() - 1; i >= 0; i--) {
                final MotionEvent cardEvent = MotionEvent.obtain(ev);
                cardEvent.setAction(MotionEvent.ACTION_CANCEL);
                cardEvent.offsetLocation(-cardRects[i].left, -cardRects[i].top);
                getChildAt(i).dispatchTouchEvent(cardEvent);
                cardEvent.recycle();
            }
            return true;
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // A move stops any fling still running.
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
            }
            // Moves reach here only when the detector did not claim them; movement is the step
            // since the previous event, starting from the press position.
            final float movement = ev.getY() - lastTouchY;
            lastTouchY = ev.getY();
            cardOffsets[activeIndex] += movement;
            getChildAt(activeIndex).setTranslationY(cardOffsets[activeIndex]);
            final int offset = (int) cardOffsets[activeIndex];

            // For example, offset 100 with no padding and cardHeight 1920 gives top 100 and bottom
            // 2020.
            cardRects[activeIndex].set(getPaddingLeft(), getPaddingTop() + offset, getPaddingLeft() + getWidth()
                    - getPaddingRight(), offset + cardHeight);
            return true;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
            }
            lastTouchY = ev.getY();

            // Children are tried from the last one down; each card containing the point becomes
            // active, so if cards 2 and 1 both contain it and card 2 declines, card 1 ends up
            // active.
            for (int i = getChildCount() - 1; i >= 0; i--) {
                if (cardRects[i].contains((int) ev.getX(), (int) lastTouchY)) {
                    activeIndex = i;
                    final MotionEvent cardEvent = MotionEvent.obtain(ev);
                    cardEvent.offsetLocation(-cardRects[i].left, -cardRects[i].top);
                    final boolean handled = getChildAt(i).dispatchTouchEvent(cardEvent);
                    cardEvent.recycle();
                    if (handled) {
                        return true;
                    }
                }
            }
        }
        // The pager claims the event whether or not a card handled it.
        return true;
    }

    @Override
    public boolean onDown(final MotionEvent e) {
        // Returning false keeps the detector from claiming the press, so it falls through to the
        // card routing.
        return false;
    }

    @Override
    public boolean onFling(final MotionEvent downEvent, final MotionEvent moveEvent, final float velocityX, final float velocityY) {
        // The fling starts at scrollOffset, with x pinned to 0 and y unbounded.
        scroller.fling(0, scrollOffset, 0, (int) -velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        postInvalidate();
        return true;
    }

    @Override
    public void onLongPress(final MotionEvent e) {
    }

    @Override
    public boolean onScroll(final MotionEvent downEvent, final MotionEvent moveEvent, final float distanceX, final float distanceY) {
        // With 3 children, width 1080 and no padding, the cap is 2160, so 2100 plus a 100 step
        // gives 2160; with no children the cap is negative and the result is 0.
        scrollOffset = (int) Math.max(
                0,
                Math.min(scrollOffset + distanceY, (getChildCount() - 1) * (getWidth() - getPaddingLeft() - getPaddingRight())));
        postInvalidate();
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A tap is not reported as claimed, so it does not trigger the cancel pass.
        return false;
    }
}
