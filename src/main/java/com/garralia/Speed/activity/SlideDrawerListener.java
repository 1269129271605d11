package com.garralia.Speed.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.garralia.Speed.callbacks.Refreshable;

// locks the other drawer while one of them is open
final class SlideDrawerListener extends DrawerLayout.SimpleDrawerListener
{
    final BrowserActivity activity;
    SlideDrawerListener(final BrowserActivity activity)
    {
        this.activity = activity;

        closeRightAction = new CloseRightDrawerAction(this);
        closeLeftAction = new CloseLeftDrawerAction(this);
    }
    Refreshable closeRightAction;
    Refreshable closeLeftAction;
    
    /**
     * Any view other than rightDrawer is treated as leftDrawer. The opposite drawer gets
     * LOCK_MODE_LOCKED_CLOSED, and currentAction points at the matching action.
     */
    @Override
    public final void onDrawerOpened(final View v)
    {
        if (v == activity.rightDrawer)
        {
            activity.mMainLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, activity.leftDrawer);
            activity.currentAction = closeRightAction;
        }

        else
        {
            activity.mMainLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, activity.rightDrawer);
            activity.currentAction = closeLeftAction;
        }
    }

    /**
     * Undoes onDrawerOpened(): the opposite drawer gets LOCK_MODE_UNLOCKED, and currentAction returns to
     * defaultAction.
     */
    @Override
    public final void onDrawerClosed(final View v)
    {
        if (v == activity.rightDrawer)
        {
            activity.mMainLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, activity.leftDrawer);
        }

        else
        {
            activity.mMainLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, activity.rightDrawer);
        }

        activity.currentAction = activity.defaultAction;
    }
}
