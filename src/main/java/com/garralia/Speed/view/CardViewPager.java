/*
 * Shows tabs from a TabDataSource as a vertical stack of overlapping cards, each with a title,
 * favicon and thumbnail. setAdapter must run before populate, which rebuilds every child and
 * resets three arrays indexed by child: offsets for positions, minOffsets for per-card floors, and
 * childBounds for hit boxes. onInterceptTouchEvent returns true on every path, so this view takes
 * each gesture for itself. A down event picks the topmost card under the finger, and onTouchEvent
 * moves that card by the finger's delta while the cards below it follow more slowly. The view is
 * also its own gesture listener: onScroll and onFling drive scrollPosition and the Scroller, and a
 * new down or move stops any running fling.
 */
package com.garralia.Speed.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;

import com.garralia.Speed.R;
import com.garralia.Speed.tabs.TabDataSource;
import com.garralia.Speed.update.DisplayUtils;

public class CardViewPager extends FrameLayout implements GestureDetector.OnGestureListener {

    /**
     * Built with this view as its listener, so the onDown to onSingleTapUp callbacks below handle
     * its gestures.
     */
    private GestureDetector gestureDetector = new GestureDetector(this);
    /**
     * Unclamped positions per card; the drawn translation is held at the card's floor, but the
     * stored value can run below it.
     */
    private float[] offsets;
    private Rect[] childBounds;
    private TabDataSource adapter;
    private LayoutInflater inflater;
    /**
     * Screen height minus one collapsed card; used as each card's laid-out height and hit-box
     * depth.
     */
    private int maxOffset;
    /**
     * Gap between cards after populate, three collapsed heights, so 56 dp gives 168 dp.
     */
    private int expandedHeight;
    private int collapsedHeight;
    private Scroller scroller;
    /**
     * Kept between 0 and childCount * itemWidth by onScroll.
     */
    private int scrollPosition;
    private int[] minOffsets;
    private float currentY, lastY;
    /**
     * Set on a down event that lands on a card; if the finger hits no card, the previous value
     * stays.
     */
    private int selectedIndex;
    private final int pageHeight = DisplayUtils.getScreenHeight();
    private final int itemWidth = DisplayUtils.getScreenWidth();

    public CardViewPager(final Context context) {
        super(context);
        initScroller();
        collapsedHeight = DisplayUtils.dpToPx(56);
        expandedHeight = collapsedHeight * 3;
        maxOffset = pageHeight - collapsedHeight;
        // Empty arrays rather than null until populate runs.
        offsets = new float[0];
        minOffsets = new int[0];
    }

    public CardViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initScroller();
        collapsedHeight = DisplayUtils.dpToPx(56);
        expandedHeight = collapsedHeight * 3;
        maxOffset = pageHeight - collapsedHeight;
        offsets = new float[0];
        minOffsets = new int[0];
    }

    public CardViewPager(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScroller();
        collapsedHeight = DisplayUtils.dpToPx(56);
        expandedHeight = collapsedHeight * 3;
        maxOffset = pageHeight - collapsedHeight;
        offsets = new float[0];
        minOffsets = new int[0];
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CardViewPager(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initScroller();
        collapsedHeight = DisplayUtils.dpToPx(56);
        expandedHeight = collapsedHeight * 3;
        maxOffset = pageHeight - collapsedHeight;
        offsets = new float[0];
        minOffsets = new int[0];
    }

    private void initScroller()
    {
        scroller = new Scroller(getContext());
        inflater = LayoutInflater.from(getContext());
    }

    public final void populate()
    {
        removeAllViews();
        // The three arrays are sized from count(), which must not change during the loop since the
        // loop calls it again each pass.
        childBounds = new Rect[this.adapter.count()];
        offsets = new float[this.adapter.count()];
        minOffsets = new int[offsets.length];
        for (int i = 0; i < this.adapter.count(); i++) {
            // Inflated without a parent; layout params are supplied by addView below.
            final View view = inflater.inflate(R.layout.card_pager_item, null);
            ((TextView) view.findViewById(R.id.title)).setText(adapter.getTitle(i));
            ((ImageView) view.findViewById(R.id.icon)).setImageBitmap(adapter.getFavicon(i));
            ((ImageView) view.findViewById(R.id.view_holder)).setImageBitmap(adapter.getThumbnail(i));
            addView(view, i, generateDefaultLayoutParams());
            childBounds[i] = new Rect();
            // If expandedHeight is 504 px, card 2 starts at 1008 and its floor is two times
            // dpToPx(4).
            offsets[i] = expandedHeight * i;
            minOffsets[i] = DisplayUtils.dpToPx(4) * i;
            final int top = (int) offsets[i];
            view.setTranslationY(top);
            // The right edge here is the screen width, while onTouchEvent uses getWidth(); the
            // bottom matches the height given in onLayout.
            childBounds[i].set(getPaddingLeft(), getPaddingTop() + top, itemWidth, top + maxOffset);
        }
    }

    public final void setAdapter(TabDataSource adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
        // The vertical velocity is negated, so an upward fling raises scrollPosition; the Y range
        // is unbounded and X is pinned at 0.
        scroller.fling(0, scrollPosition, 0, (int) (-velocityY), 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        postInvalidate();
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the detector handles the event, each child gets a cancel copy shifted into its own
        // hit-box coordinates, ending any press it was tracking.
        if (gestureDetector.onTouchEvent(ev)) {
            for (int i = getChildCount() - 1; i >= 0; i--) {
                MotionEvent event = MotionEvent.obtain(ev);
                event.setAction(MotionEvent.ACTION_CANCEL);
                event.offsetLocation(-childBounds[i].left, -childBounds[i].top);
                View view = getChildAt(i);
                view.dispatchTouchEvent(event);
                // Each obtained copy is recycled once dispatched.
                event.recycle();
            }
        } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A new touch stops any fling still running.
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
            }
            lastY = ev.getY();
            // Later children draw above earlier ones, so scanning from the last finds the topmost
            // card under overlapping hit boxes.
            for (int i = getChildCount() - 1; i >= 0; i--) {
                if (childBounds[i].contains((int) ev.getX(), (int) lastY)) {
                    selectedIndex = i;
                    return true;
                }
            }
            // The touch is intercepted even when no card is hit.
            return true;
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            // Every card is laid out at top 0, so its vertical place comes only from translationY.
            getChildAt(i).layout(0, 0, getWidth(), maxOffset);
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        // From 100 with distanceY -150 the sum is -50, which clamps to 0.
        scrollPosition = (int) Math.max(0, Math.min(scrollPosition + distanceY, getChildCount() * itemWidth));
        postInvalidate();
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
            }
            currentY = event.getY();
            final float delta = currentY - lastY;
            // The raw offset takes the whole delta, and only the drawn position is clamped to the
            // floor.
            offsets[selectedIndex] = offsets[selectedIndex] + delta;
            float translationY = offsets[selectedIndex];
            if (translationY < minOffsets[selectedIndex]) {
                translationY = minOffsets[selectedIndex];
            }
            getChildAt(selectedIndex).setTranslationY(translationY);
            // Cards below the dragged one follow it, damped by their current offset
            for (int index = selectedIndex; index >= 0; index--) {
                if (index == selectedIndex)
                    continue;
                // factor is 2.9 - 0.0045 * offset, held between 1 and 3. At offset 0 a card moves
                // delta / 2.9, at 200 it moves delta / 2.0, and from about 422 up it moves the
                // full delta.
                float factor = 2.9f + (-0.0045f) * offsets[index];
                if (factor < 1)
                    factor = 1;
                if (factor > 3)
                    factor = 3;
                // The stored offset keeps moving below the floor, so a card pushed past it shows
                // again only after its offset climbs back over the floor.
                offsets[index] = offsets[index] + delta / factor;
                if (offsets[index] < minOffsets[index]) {
                    getChildAt(index).setTranslationY(minOffsets[index]);
                } else {
                    getChildAt(index).setTranslationY(offsets[index]);
                }
                // The hit box is built from the clamped drawn position, not from the raw offset.
                final int top = (int) getChildAt(index).getTranslationY();
                childBounds[index].set(getPaddingLeft(), getPaddingTop() + top, getWidth(), top + maxOffset);
            }
            // Each moved card's hit box follows where it is drawn.
            final int top = (int) translationY;
            childBounds[selectedIndex].set(getPaddingLeft(), getPaddingTop() + top, getWidth(), top + maxOffset);
            // lastY is first set on the down event and then advanced here, so each move applies
            // only the new distance.
            lastY = currentY;
        }
        // Every event is consumed, including ones other than moves.
        return true;
    }
}
