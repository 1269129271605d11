/*
 * Lets the user pull a bottom drawer downward by intercepting touches on this frame, moving the
 * drawer and, when enabled, the bottom toolbar with the finger, and reporting outcomes to a
 * ProgressListener as numeric codes. init must run after the frame is attached to a FrameLayout
 * parent and before any touch, because both touch methods read the views, background, tab list and
 * controller it sets; setTabList reads background and screenHeight, so it belongs after init.
 * onInterceptTouchEvent records each press and decides when a vertical pull takes over;
 * onTouchEvent then accumulates the drag and resolves it on release.
 */
package com.garralia.Speed.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.garralia.Speed.R;
import com.garralia.Speed.activity.BrowserActivity;
import com.garralia.Speed.callbacks.MainHandler;
import com.garralia.Speed.callbacks.ProgressListener;
import com.garralia.Speed.callbacks.Refreshable;
import com.garralia.Speed.update.DisplayUtils;

public class DrawerFrame extends FrameLayout {
    BrowserActivity activity;
    RelativeLayout drawer;
    View touchArea;
    RelativeLayout toolbar;
    boolean opened;
    ProgressListener drawerController;
    private RecyclerView tabList;
    private FrameLayout parentFrame;
    final Handler handler = MainHandler.getHandler();
    float downY;
    float moveY;
    float downX;
    float baseOffset;
    float dragDistance;
    float toolbarOffset;
    boolean touching = false;
    private boolean canPull = false;
    boolean dragging = false;
    private boolean toolbarFollows = false;
    boolean isHorizontalTab = false;
    float lastDy = 0;
    float savedDrag;
    /**
     * These pixel lengths are converted from dp once, at construction, so they follow the screen
     * density.
     */
    final int minDrag = DisplayUtils.dpToPx(16);
    private final int topZone = DisplayUtils.dpToPx(56);
    private final int bottomLimit = DisplayUtils.dpToPx(52);
    private final int maxOffset = DisplayUtils.dpToPx(98);
    /**
     * A press with x below leftZone lies outside the rightmost 80dp strip; zero until init sets
     * it.
     */
    private int leftZone = 0;
    /**
     * Screen height less 32dp, set in init and used by setTabList to size restOffset.
     */
    private int screenHeight = 0;
    /**
     * Starts at 100dp in init and is replaced in setTabList by half the space below the
     * background's top edge.
     */
    private float restOffset = 0;
    /**
     * One-shot flag: when set, the next release in onTouchEvent skips every completion branch and
     * just clears it.
     */
    boolean suppressNext = false;
    private Background background;
    private GestureDetectorCompat gestureDetector;
    private final DecelerateInterpolator decelerate = new DecelerateInterpolator();
    final DecelerateInterpolator interpolator = new DecelerateInterpolator();
    /**
     * Listeners and tasks built around this frame; init attaches drawerTouchListener to the touch
     * area, and onTouchEvent installs tabListener as the activity's back action.
     */
    View.OnTouchListener drawerTouchListener = new DrawerShowTouchListener(this);
    View.OnTouchListener touchAreaListener = new DrawerHideTouchListener(this);
    final Runnable delayedAction = new DrawerAutoHideTask(this);
    Refreshable tabListener = new DrawerCallback(this);
    Runnable resetRunnable = new DrawerStopTask(this);

    public DrawerFrame(final Context context) {
        super(context);
    }

    public DrawerFrame(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawerFrame(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final View getTouchArea() {
        return touchArea;
    }

    /**
     * Replaces the listener init attached with a slide listener carrying offset; touchArea is null
     * until init has run.
     */
    public final void bindTouchArea(final float offset) {
        touchArea.setOnTouchListener(new DrawerSlideTouchListener(this, offset));
    }

    /**
     * The height in pixels the frame is laid out with.
     */
    public final void setHeight(final int height) {
        // getLayoutParams is non-null only once the frame sits in a parent, so call this after it
        // is attached.
        getLayoutParams().height = height;
        requestLayout();
    }

    public final void setTabList(final RecyclerView tabList) {
        this.tabList = tabList;
        // For example, screenHeight 1888 and a background translated to 400 give (1888 - 400) *
        // 0.5 = 744.
        restOffset = (int)((screenHeight - background.getTranslationY()) * 0.5);
        // Decides whether a release with no downward drag resumes the controller.
        isHorizontalTab = tabList.getId() == R.id.horizontal_tabview || tabList.getId() == R.id.horizontal_tabview_incognito;
    }

    public final void init(final ProgressListener drawerController, final BrowserActivity activity, final RecyclerView tabList, final Background background) {
        this.drawerController = drawerController;
        this.activity = activity;
        // The drawer is looked up among this frame's children, while the toolbar and touch area
        // are looked up in the parent frame.
        drawer = (RelativeLayout) findViewById(R.id.bottom_drawer);
        gestureDetector = new GestureDetectorCompat(activity, new DrawerFlingListener(this, (byte) 0));
        this.tabList = tabList;
        parentFrame = (FrameLayout) getParent();
        toolbar = (RelativeLayout) parentFrame.findViewById(R.id.bottom_toolbar);
        touchArea = parentFrame.findViewById(R.id.touch_area);
        touchArea.setOnTouchListener(drawerTouchListener);
        this.background = background;

        leftZone = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(80);
        screenHeight = DisplayUtils.getScreenHeight() - DisplayUtils.dpToPx(32);
        restOffset = DisplayUtils.dpToPx(100);
    }

    public final void setToolbarFollows(final boolean follows) {
        toolbarFollows = follows;
    }

    public final void open() {
        opened = true;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touching = true;
            downY = ev.getY();
            downX = ev.getX();

            // While a drag is already active, a new press is taken by this frame at once so
            // onTouchEvent keeps driving it.
            if (dragging) {
                return true;
            }

            // Per-press state: drag and toolbar offset restart at zero, and the release threshold
            // comes from the background's remaining height at press time.
            dragDistance = 0;
            toolbarOffset = 0;
            baseOffset = background.getRemainingHeight();
            // A press above the background's top edge reports code 250 and keeps the parent from
            // intercepting, except inside the top 56dp of the rightmost 80dp strip.
            if (downY < background.getTranslationY()) {
                if (downY > topZone || downX < leftZone) {
                    requestDisallowInterceptTouchEvent(true);
                    drawerController.onProgress(250);
                }
            }
            // A pull can only start when the tab list is scrolled to its very top.
            canPull = !(tabList.computeVerticalScrollOffset() > 0);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // A downward, mostly vertical pull while the list is at its top starts dragging the drawer
            if (canPull) {
                // The 20 thresholds are raw pixels, not dp; resetting downY makes onTouchEvent
                // measure the drag from the takeover point rather than from the original press.
                if (ev.getY() - downY > 20) {
                    if (Math.abs(downX - ev.getX()) < 20) {
                        canPull = false;
                        downY = ev.getY();
                        savedDrag = 0;
                        return true;
                    }
                }
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (dragging) {
                // A release during an active drag reports code 100 before the flag is dropped.
                drawerController.onProgress(100);
            }
            dragging = false;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        boolean consumed = false;
        // Every event goes to the fling detector before the drag handling below.
        gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            moveY = event.getY();
            // downY moves forward after each move, so lastDy is the step since the previous event
            // and dragDistance their running sum; the drawer never goes above its rest position.
            lastDy = moveY - downY;
            dragDistance += lastDy;
            if (dragDistance < 0) {
                drawer.setTranslationY(0);
            } else {
                drawer.setTranslationY(dragDistance);
            }
            if (toolbarFollows) {
                // The toolbar follows at 0.53 of the finger's pace, clamped to 0..bottomLimit; a
                // 10px step adds 5.3px.
                toolbarOffset += lastDy * 0.53f;
                if (toolbarOffset > bottomLimit) {
                    toolbar.setTranslationY(bottomLimit);
                } else if (toolbarOffset < 0) {
                    toolbar.setTranslationY(0);
                } else {
                    toolbar.setTranslationY(toolbarOffset);
                }
            }
            downY = moveY;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            dragging = false;
            // The suppressed release also skips setting the back action.
            if (suppressNext) {
                suppressNext = false;
            } else if (dragDistance > baseOffset * 0.5) {
                drawerController.onProgress(200);
            } else {
                // A partial downward drag animates the toolbar back in 150ms and the drawer in
                // 200ms; a drag that never went down only resumes the controller for the
                // horizontal tab lists.
                if (dragDistance > 0) {
                    if (toolbarFollows) {
                        toolbar.animate().translationY(0).setDuration(150).setInterpolator(decelerate);
                    }
                    drawer.animate().translationY(0).setDuration(200).setInterpolator(decelerate);
                } else {
                    if (isHorizontalTab) {
                        drawerController.resume();
                    }
                }
                // The back action is set only on releases that did not complete the pull.
                activity.setBackAction(tabListener);
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // downY here is the value onInterceptTouchEvent stored for this press; above the
            // background, code 300 is reported unless the press lies in the top 52dp of the
            // rightmost 80dp strip.
            if (downY < background.getTranslationY()) {
                if (downY > bottomLimit || downX < leftZone) {
                    drawerController.onProgress(300);
                }
            } else {
                // Presses on or below the background are claimed; during a drag the current
                // distance is saved and the toolbar offset set to 98dp.
                consumed = true;
                if (dragging) {
                    savedDrag = dragDistance;
                    toolbarOffset = maxOffset;
                }
            }
        }
        return consumed;
    }

}
