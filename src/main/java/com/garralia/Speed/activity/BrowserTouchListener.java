/*
 * Handles taps on a view. Every event goes to the gesture detector first. On release, a tap runs
 * currentAction when it differs from defaultAction; otherwise it opens the menu or, when a card
 * switcher exists, commits the current page to it.
 */
package com.garralia.Speed.activity;

import android.view.MotionEvent;
import android.view.View;

final class BrowserTouchListener implements View.OnTouchListener
{
    final BrowserActivity activity;

    BrowserTouchListener(final BrowserActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        // The detector must be fed before the action checks: a fling is recognised on ACTION_UP,
        // so flingHandled is already true when the release branch reads it.
        activity.gestureDetector.onTouchEvent(event);

        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            v.setPressed(true);
            activity.flingHandled = false;
        }

        else if (event.getAction() == MotionEvent.ACTION_UP)
        {
            v.setPressed(false);

            // a fling already handled this touch
            if (!activity.flingHandled)
            {
                if (activity.currentAction != activity.defaultAction)
                {
                    activity.currentAction.refresh();
                }

                else if (activity.cardSwitcher == null)
                {
                    activity.openMenu();
                }

                else
                {
                    activity.cardSwitcher.onPageCommitted(activity.currentWebView);
                }
            }
        }

        else if (event.getAction() == MotionEvent.ACTION_CANCEL)
        {
            v.setPressed(false);
        }

        return true;
    }
}
