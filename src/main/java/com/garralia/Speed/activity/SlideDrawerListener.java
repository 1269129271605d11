package com.garralia.Speed.activity;

import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.q;
import android.view.View;

import com.garralia.Speed.callback.Refreshable;

// locks the other drawer while one of them is open
final class SlideDrawerListener implements q
{
    final BrowserActivity activity;
    SlideDrawerListener(final BrowserActivity activity)
    {
        this.activity = activity;

        openAction = new ShowFirstPanelAction(this);
        closeAction = new ShowSecondPanelAction(this);
    }
    Refreshable openAction;
    Refreshable closeAction;
    
    /**
     * Any view other than secondDrawer is treated as firstDrawer. The opposite drawer gets
     * LOCK_MODE_LOCKED_CLOSED, and currentAction points at the matching action.
     */
    @Override
    public final void a(final View v)
    {
        if (v == activity.secondDrawer)
        {
            activity.drawerLayout.a(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, activity.firstDrawer);
            activity.currentAction = openAction;
        }

        else
        {
            activity.drawerLayout.a(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, activity.secondDrawer);
            activity.currentAction = closeAction;
        }
    }

    /**
     * Undoes a(): the opposite drawer gets LOCK_MODE_UNLOCKED, and currentAction returns to
     * defaultAction.
     */
    @Override
    public final void b(final View v)
    {
        if (v == activity.secondDrawer)
        {
            activity.drawerLayout.a(DrawerLayout.LOCK_MODE_UNLOCKED, activity.firstDrawer);
        }

        else
        {
            activity.drawerLayout.a(DrawerLayout.LOCK_MODE_UNLOCKED, activity.secondDrawer);
        }

        activity.currentAction = activity.defaultAction;
    }
}
