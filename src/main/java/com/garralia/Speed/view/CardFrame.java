/*
 * Lets the user drag sideways between two RecyclerView pages placed side by side, a left page and
 * a right page. setup must run first: it stores the pages and callback, parks the right page one
 * screen width to the right and builds the gesture detector. onInterceptTouchEvent takes a drag
 * only once the current page can't scroll further that way and the finger has passed a threshold.
 * onTouchEvent then moves both pages together, clamping the shared offset to between -pageWidth
 * and 0, and on release snaps through open or close unless a fling was flagged via markFlinged.
 * open and close keep offset, currentPage, direction, dragStart and isOpen matched to the pages'
 * positions.
 */
package com.garralia.Speed.view;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.garralia.Speed.activity.CardSwitcherController;
import com.garralia.Speed.tabs.CardStackAdapter;
import com.garralia.Speed.update.DisplayUtils;

public class CardFrame extends FrameLayout {

    private int pageWidth;
    private int halfScreenWidth;
    private int maxOffset;
    /**
     * Threshold the finger must pass before the drag is taken from the page.
     */
    private int dragThreshold = DisplayUtils.dpToPx(15);
    /**
     * direction is passed to canScrollHorizontally: 1 while closed, where a leftward drag is
     * wanted, and -1 while open.
     */
    private int flingDistance = 20, direction = 1;
    /**
     * Signed threshold: negative while closed so only a leftward drag past it counts, positive
     * once open.
     */
    private int dragStart = -dragThreshold;
    /**
     * offset is the left page's translationX, and rightOffset is always offset + pageWidth.
     */
    private float rightOffset, downX, offset;
    private RecyclerView currentPage, leftPage, rightPage;
    private GestureDetectorCompat gestureDetector;
    private DecelerateInterpolator interpolator = new DecelerateInterpolator(2f);
    private GestureDetector.SimpleOnGestureListener gestureListener;
    private CardStackAdapter touchCallback;
    /**
     * Set by markFlinged and cleared when a drag is intercepted; while set, release skips the
     * snap.
     */
    boolean flinged;
    boolean isOpen;
    private CardSwitcherController presenter;
    int minFlingVelocity = DisplayUtils.dpToPx(1000);
    private int screenWidth = DisplayUtils.getScreenWidth();

    public CardFrame(final Context context) {
        super(context);
        // The snap midpoint uses the width read at construction, while pageWidth is read in setup.
        this.halfScreenWidth = screenWidth / 2;
        this.gestureListener = new CardFlingListener(this);
    }

    public CardFrame(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.halfScreenWidth = screenWidth / 2;
        this.gestureListener = new CardFlingListener(this);
    }

    public CardFrame(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.halfScreenWidth = screenWidth / 2;
        this.gestureListener = new CardFlingListener(this);
    }

    /**
     * Sets the flag and always returns true, so a gesture callback can return its result directly.
     */
    static boolean markFlinged(final CardFrame frame) {
        frame.flinged = true;
        return true;
    }

    public final void setup(CardSwitcherController presenter, final CardStackAdapter touchCallback, final RecyclerView leftPage, final RecyclerView rightPage) {
        this.presenter = presenter;
        this.touchCallback = touchCallback;
        this.leftPage = leftPage;
        // Starts on the left page, matching the closed state that dragStart and direction start
        // in.
        this.currentPage = leftPage;
        this.rightPage = rightPage;
        pageWidth = DisplayUtils.getScreenWidth();
        // On a 1080 px wide screen this is -1080, the left page's position when fully open.
        maxOffset = -pageWidth;
        this.rightPage.setTranslationX(pageWidth);
        // Both touch handlers use the pages and this detector, so setup must run before any touch
        // reaches the view.
        this.gestureDetector = new GestureDetectorCompat(getContext(), gestureListener);
    }

    public final void open(boolean animate) {
        if (animate) {
            rightPage.animate().translationX(0).setDuration(200).setInterpolator(interpolator);
            leftPage.animate().translationX(maxOffset).setDuration(200).setInterpolator(interpolator);
            // Only the animated path tells the presenter; open(false) moves the pages without it.
            presenter.setIncognito(true);
        } else {
            rightPage.setTranslationX(0);
            leftPage.setTranslationX(maxOffset);
        }
        offset = maxOffset;
        currentPage = rightPage;
        direction = -1;
        // Once open, only a rightward drag past the threshold, back toward the left page, is
        // taken.
        dragStart = dragThreshold;
        isOpen = true;
    }

    public final void close(boolean animate) {
        if (animate) {
            leftPage.animate().translationX(0).setDuration(200).setInterpolator(interpolator);
            rightPage.animate().translationX(pageWidth).setDuration(200).setInterpolator(interpolator);
            presenter.setIncognito(false);
        } else {
            leftPage.setTranslationX(0);
            rightPage.setTranslationX(pageWidth);
        }
        offset = 0;
        currentPage = leftPage;
        direction = 1;
        dragStart = -dragThreshold;
        isOpen = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                // touchCallback is unlocked at the start of each gesture and locked again on
                // release in both handlers.
                touchCallback.setLocked(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // Take over the drag once the current page can no longer scroll that way
                if (!currentPage.canScrollHorizontally(direction)) {
                    float xDis = ev.getX() - downX;
                    // If the threshold is 45 px, a closed frame takes a drag of -50 (-50 < -45),
                    // and an open frame takes +50.
                    if ((!isOpen && xDis < dragStart) || (isOpen && xDis > dragStart)) {
                        // Resetting downX means the first move handled by onTouchEvent adds only
                        // new movement, not the distance used to pass the threshold.
                        downX = ev.getX();
                        flinged = false;
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                touchCallback.setLocked(true);
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            final float x = ev.getX();
            final float xDis = x - downX;
            // downX is reset after every move, so each event adds only the step since the last
            // one.
            offset += xDis;
            if (offset > 0) {
                offset = 0;
            }
            if (offset < maxOffset) {
                offset = maxOffset;
            }
            // With offset -300 and a 1080 px page, the left page sits at -300 and the right page
            // at 780.
            rightOffset = offset + pageWidth;
            leftPage.setTranslationX(offset);
            rightPage.setTranslationX(rightOffset);
            downX = x;
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            touchCallback.setLocked(true);
            // A flagged fling returns before the snap, so the pages stay wherever the fling
            // handling leaves them.
            if (flinged) return false;
            // With a half width of 540, a rightOffset of 780 closes and 400 opens. rightOffset
            // changes only on moves, so a release with no move reuses the last value.
            if (rightOffset > halfScreenWidth) {
                close(true);
            } else {
                open(true);
            }
        }
        return true;
    }

}
