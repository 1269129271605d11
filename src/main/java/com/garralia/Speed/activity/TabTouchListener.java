/*
 * Shows the pressed state while touched and, on release, passes the current web view to
 * cardSwitcher; a cancel only clears the pressed state.
 */
package com.garralia.Speed.activity;

import android.view.MotionEvent;
import android.view.View;

/** hands the current tab to the tab switcher when released */
final class TabTouchListener implements View.OnTouchListener
{
    final BrowserActivity activity;

    TabTouchListener(final BrowserActivity activity)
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

            // Unlike BrowserTouchListener, this checks cardSwitcher for null nowhere, so it must
            // be set before this listener receives a release.
            activity.cardSwitcher.onPageCommitted(activity.currentWebView);
        }

        else if (event.getAction() == MotionEvent.ACTION_CANCEL)
        {
            v.setPressed(false);
        }

        return true;
    }
}
