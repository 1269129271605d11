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

        openAction = new ShowUrlPanelAction(this);
    }
    Refreshable openAction;
    
    /**
     * Ignores which view is passed. Any onDrawerOpened() call installs openAction, and onDrawerClosed() restores
     * defaultAction.
     */
    @Override
    public final void onDrawerOpened(final View v)
    {
        activity.currentAction = openAction;
    }
    
    @Override
    public final void onDrawerClosed(final View v)
    {
        activity.currentAction = activity.defaultAction;
    }
}
