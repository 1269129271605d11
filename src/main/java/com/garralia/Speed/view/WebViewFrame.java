/*
 * Slides a top layer up, and its single WebView child with it, as the user scrolls, so the top
 * layer hides as content moves up and returns as it moves down. offset is how far the layer has
 * moved up and webOffset the WebView's top translation; every update keeps their sum equal to
 * toolbarHeight. onInterceptTouchEvent always returns false, so the WebView still gets every
 * event; it feeds move deltas to applyOffset, hands a downward pull at the page top to a
 * TouchHandler, and on release flings or calls settle to snap fully open or closed. init must run
 * before the WebView is added.
 */
package com.garralia.Speed.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.garralia.Speed.activity.BrowserActivity;
import com.garralia.Speed.callbacks.DelayedUpdateHandler;
import com.garralia.Speed.touch.TouchHandler;
import com.garralia.Speed.update.DisplayUtils;

public class WebViewFrame extends FrameLayout {
    /**
     * settle hides the top layer fully when offset is past this, and shows it fully otherwise.
     */
    private static final float snapThreshold = DisplayUtils.dpToPx(28);
    private static final float settleThreshold = DisplayUtils.dpToPx(28);
    private float downX;
    private float currentY;
    float lastY;
    float deltaY;
    int velocityY;
    int velocityX;
    private boolean atTop;
    private boolean touchConsumed;
    private boolean dragLocked;
    private boolean toolbarHidden = false;
    /**
     * Horizontal travel past 15dp locks out the pull handoff; travel past 5dp on either axis marks
     * the touch as scrolled.
     */
    private int horizontalSlop = DisplayUtils.dpToPx(15);
    private int touchSlop = DisplayUtils.dpToPx(5);

    int toolbarHeight = DisplayUtils.dpToPx(56);
    private DecelerateInterpolator decelerator = new DecelerateInterpolator(2);
    /**
     * 0 means the top layer is fully shown and toolbarHeight that it is fully hidden.
     */
    float offset = 0f;
    private float webOffset = toolbarHeight;
    private DelayedUpdateHandler frameHandler;
    /**
     * Reused for every settle; init fixes its duration and interpolator, and settle removes old
     * update listeners before adding one, so one listener runs at a time.
     */
    private ValueAnimator animator = new ValueAnimator();
    private GestureDetectorCompat gestureDetector;
    private android.view.GestureDetector.SimpleOnGestureListener gestureListener = new WebViewFlingListener(this);
    private XWebView xWebView;
    WebView webView;
    private RelativeLayout topLayer;
    BrowserActivity activity;
    private TouchHandler touchHandler;
    boolean scrolled;
    boolean flinging;
    private VelocityTracker velocityTracker;
    Scroller scroller;
    FlingScrollHandler flingHandler;

    private OnLongClickListener longClickListener = new WebViewLongClickListener(this);

    public WebViewFrame(final Context context) {
        super(context);
    }

    public WebViewFrame(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewFrame(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Clamps first, marking the toolbar hidden or shown when the offset is at or past either end,
     * applies the translations, then advances by deltaY. Each move is drawn on the
     * next call, and an advance may overshoot the range until then. For example, with
     * toolbarHeight 168, offset 160 and deltaY 20 give 180, clamped to 168 on the following call.
     * Returns true when the toolbar still had room in the drag direction.
     */
    final boolean applyOffset() {
        boolean changed = false;
        if (offset >= toolbarHeight) {
            offset = toolbarHeight;
            webOffset = 0;
            toolbarHidden = true;
        } else if (offset <= 0) {
            offset = 0;
            webOffset = toolbarHeight;
            toolbarHidden = false;
        }
        topLayer.setTranslationY(-offset);
        webView.setTranslationY(webOffset);
        if ((offset < toolbarHeight && deltaY > 0) || (offset > 0 && deltaY < 0)) {
            offset += deltaY;
            webOffset -= deltaY;
            changed = true;
        }
        return changed;
    }

    final void settle() {
        // Already at an end, so there is nothing to animate.
        if (offset == 0 || offset == toolbarHeight) {
            return;
        }

        // With toolbarHeight 168 and snapThreshold 84, offset 100 hides the layer, while offset 50
        // shows it again.
        if (offset > snapThreshold) {
            if (offset < toolbarHeight) {
                topLayer.animate().translationY(-toolbarHeight).setInterpolator(decelerator).setDuration(200);
                webView.animate().translationY(0).setInterpolator(decelerator).setDuration(200);
                // Only mid-page and without a fling does the animator run, from 0 to the WebView's
                // remaining gap, with a listener given the scroll position at this moment; the
                // fields are reset afterwards, so webOffset is read before it becomes 0.
                if (!atTop && !flinging) {
                    int scrollY = webView.getScrollY();
                    animator.setIntValues(0, (int) webOffset);
                    animator.removeAllUpdateListeners();
                    animator.addUpdateListener(new WebViewReverseOffsetListener(this, scrollY));
                    animator.start();
                }
                offset = toolbarHeight;
                webOffset = 0;
                toolbarHidden = true;
            }
        } else if (offset > 0) {
            topLayer.animate().translationY(0).setInterpolator(decelerator).setDuration(200);
            webView.animate().translationY(toolbarHeight).setInterpolator(decelerator).setDuration(200);
            if (!atTop && !flinging) {
                int scrollY = webView.getScrollY();
                animator.setIntValues(0, toolbarHeight - (int) webOffset);
                animator.removeAllUpdateListeners();
                animator.addUpdateListener(new WebViewOffsetListener(this, scrollY));
                animator.start();
            }
            offset = 0;
            webOffset = toolbarHeight;
            toolbarHidden = false;
        }
    }

    /**
     * Must run before the WebView child is added, because addView reads activity and topLayer, and
     * before any touch, which uses the detector, scroller, tracker and handlers created here.
     */
    public final void init(final BrowserActivity activity, final RelativeLayout topLayer, final TouchHandler touchHandler) {
        this.activity = activity;
        this.topLayer = topLayer;
        this.touchHandler = touchHandler;
        animator.setDuration(200);
        animator.setInterpolator(decelerator);
        gestureDetector = new GestureDetectorCompat(activity, gestureListener);
        scroller = new Scroller(activity);
        velocityTracker = VelocityTracker.obtain();
        flingHandler = new FlingScrollHandler(this);
        frameHandler = activity.getUpdateHandler();
    }

    @Override
    public void addView(final View child, final ViewGroup.LayoutParams params) {
        super.addView(child, params);
        // Every added child is cast and kept as the WebView, replacing any earlier one.
        webView = (WebView) child;
        xWebView = activity.getCurrentWebView();
        // Drops a handler listener left by an earlier pull handoff and puts both views back in the
        // shown-layer position.
        webView.setOnTouchListener(null);
        webView.setTranslationY(toolbarHeight);
        topLayer.setTranslationY(0);
        webView.setOnLongClickListener(longClickListener);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!webView.hasFocus()) {
                    webView.requestFocus();
                }
                // dragLocked starts set when the page can scroll up, so the pull handoff is only
                // possible at the top.
                atTop = !webView.canScrollVertically(-1);
                downX = e.getX();
                lastY = e.getY();
                touchConsumed = false;
                scrolled = false;
                flinging = false;
                dragLocked = !atTop;
                // Drops any pending message 1 before scheduling a fresh update; crossing the slop
                // and the release drop it again.
                frameHandler.removeMessages(1);
                frameHandler.scheduleUpdate();
                // A new press stops any fling still running.
                scroller.forceFinished(true);
                scroller.setFinalY(0);
                velocityTracker.addMovement(e);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!touchConsumed) {
                    currentY = e.getY();
                    // deltaY is positive when the finger moves up, which grows offset and hides
                    // the layer.
                    deltaY = lastY - currentY;
                    // Only moves that shifted the layer are recorded, so the release velocity
                    // reflects them.
                    if (applyOffset()) {
                        velocityTracker.addMovement(e);
                    }
                    lastY = currentY;

                    if (!scrolled && (Math.abs(downX - e.getX()) > touchSlop || Math.abs(deltaY) > touchSlop)) {
                        scrolled = true;
                        frameHandler.removeMessages(1);
                    }

                    // Once locked, no handoff happens this gesture; a hidden layer, sideways
                    // travel past 15dp or any upward finger step locks it.
                    if (!dragLocked) {
                        if (toolbarHidden) {
                            dragLocked = true;
                        } else if (Math.abs(downX - e.getX()) > horizontalSlop || deltaY > 0) {
                            dragLocked = true;
                        } else if (!(deltaY > -3)) {
                            // A clear downward pull at the top of the page is handed to the touch handler
                            touchHandler.begin(e);
                            // Disallowing intercept on this frame stops further calls to this
                            // method for the gesture, and touchConsumed ignores any that still
                            // arrive.
                            webView.setOnTouchListener(touchHandler.getListener());
                            requestDisallowInterceptTouchEvent(true);
                            frameHandler.removeMessages(1);
                            touchConsumed = true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.addMovement(e);
                // A fling is only considered while the layer is partly shown.
                if (offset != toolbarHeight && offset != 0f) {
                    velocityTracker.computeCurrentVelocity(1000);
                    // Velocities are in pixels per second and negated to match deltaY's sign, so
                    // an upward finger gives a positive velocityY.
                    velocityY = -(int) velocityTracker.getYVelocity();
                    velocityX = -(int) velocityTracker.getXVelocity();
                    if (Math.abs(velocityY) > 0) {
                        flinging = true;
                        // lastY is reused to hold the page's scroll position as the fling's start;
                        // the fling is bounded at 0 and Integer.MAX_VALUE on both axes.
                        lastY = webView.getScrollY();
                        scroller.fling(0, (int) lastY, velocityX, velocityY, 0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
                        flingHandler.scheduleFrame();
                    }
                }
                // Without a fling the layer is snapped to an end right away.
                if (!flinging) {
                    settle();
                }
                frameHandler.removeMessages(1);
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        return super.onTouchEvent(event);
    }

}
