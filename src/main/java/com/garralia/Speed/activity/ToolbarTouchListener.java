/*
 * Tracks the toolbar's pressed state and, on release, either runs the pending currentAction or
 * opens the menu. Returning true consumes every event, so the view's own click handling does not
 * run.
 */
package com.garralia.Speed.activity;

import android.view.MotionEvent;
import android.view.View;

/* closes the panel or opens the menu when released */
final class ToolbarTouchListener implements View.OnTouchListener
{
    final BrowserActivity activity;

    ToolbarTouchListener(final BrowserActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            v.setPressed(true);
        }

        else if (event.getAction() == MotionEvent.ACTION_UP)
        {
            v.setPressed(false);

            // A pending close action, such as one for a drawer, the URL bar or the panel, takes
            // priority, so a tap first dismisses that state instead of opening the menu.
            if (activity.currentAction != activity.defaultAction)
            {
                activity.currentAction.refresh();
            }

            else
            {
                activity.openMenu();
            }
        }

        else if (event.getAction() == MotionEvent.ACTION_CANCEL)
        {
            v.setPressed(false);
        }

        return true;
    }
}
