package com.garralia.Speed.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.garralia.Speed.callbacks.Refreshable;

// listen for the drawer opening
final class SingleDrawerListener extends DrawerLayout.SimpleDrawerListener
{
    final BrowserActivity activity;
    SingleDrawerListener(final BrowserActivity activity)
    {
        this.activity = activity;

        closeAction = new CloseSingleDrawerAction(this);
    }
    Refreshable closeAction;
    
    /**
     * Ignores which view is passed. Any onDrawerOpened() call installs closeAction, and onDrawerClosed() restores
     * defaultAction.
     */
    @Override
    public final void onDrawerOpened(final View v)
    {
        activity.currentAction = closeAction;
    }
    
    @Override
    public final void onDrawerClosed(final View v)
    {
        activity.currentAction = activity.defaultAction;
    }
}
