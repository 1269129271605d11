/*
 * Turns a fling on the browser view into a tab switch within the current list, normal or
 * incognito, choosing the step and slide direction from the fling's angle. It also sets the
 * activity's flingHandled flag, so BrowserTouchListener, which feeds this detector, skips its tap
 * action for the same touch.
 */
package com.garralia.Speed.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

// fling gesture listener
public final class BrowserGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final BrowserActivity activity;
    public BrowserGestureListener(final BrowserActivity arg)
    {
        activity = arg;
    }
    
    /**
     * The range is half-open, so a boundary angle such as 45 belongs to exactly one branch.
     */
    private static boolean isInRange(final double value, final float min, final float max)
    {
        return value >= min && value < max;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        activity.flingHandled = true;

        final float xStart = e1.getX();
        final float yStart = e1.getY();
        final float xEnd = e2.getX();
        final float yEnd = e2.getY();
        double deltaX = xEnd - xStart;
        // Y is flipped because screen Y grows downward, which makes an upward swipe positive.
        double deltaY = yStart - yEnd;
        // direction of the fling in degrees, 0 pointing right and counting counter-clockwise
        double angle = ((Math.atan2(deltaY, deltaX) + Math.PI) * 180 / Math.PI + 180) % 360;

        // A right swipe (deltaX 100, deltaY 0) gives (0 + π)·180/π + 180 = 360, and mod 360 that
        // is 0, so FROM_LEFT with +1. An upward swipe gives 90 (FROM_BOTTOM, −1), a downward one
        // 270 (FROM_TOP, +1), and a left one 180 (the else branch, FROM_RIGHT, −1).
        if (isInRange(angle, 45, 135)) {
            if (!BrowserActivity.isCurrentTabIncognito(activity)) {
                BrowserActivity.switchTabOf(activity, activity.normalTabs, -1, SwipeDirection.FROM_BOTTOM);
            } else {
                BrowserActivity.switchTabOf(activity, activity.incognitoTabs, -1, SwipeDirection.FROM_BOTTOM);
            }

        } else if (isInRange(angle, 0, 45) || isInRange(angle, 315, 360)) {
            if (!BrowserActivity.isCurrentTabIncognito(activity)) {
                BrowserActivity.switchTabOf(activity, activity.normalTabs, 1, SwipeDirection.FROM_LEFT);
            } else {
                BrowserActivity.switchTabOf(activity, activity.incognitoTabs, 1, SwipeDirection.FROM_LEFT);
            }
        } else if (isInRange(angle, 225, 315)) {
            if (!BrowserActivity.isCurrentTabIncognito(activity)) {
                BrowserActivity.switchTabOf(activity, activity.normalTabs, 1, SwipeDirection.FROM_TOP);
            } else {
                BrowserActivity.switchTabOf(activity, activity.incognitoTabs, 1, SwipeDirection.FROM_TOP);
            }
        } else {
            if (!BrowserActivity.isCurrentTabIncognito(activity)) {
                BrowserActivity.switchTabOf(activity, activity.normalTabs, -1, SwipeDirection.FROM_RIGHT);
            } else {
                BrowserActivity.switchTabOf(activity, activity.incognitoTabs, -1, SwipeDirection.FROM_RIGHT);
            }
        }

        // BrowserTouchListener ignores the detector's result, so this return value does not change
        // its handling.
        return false;
    }
}
