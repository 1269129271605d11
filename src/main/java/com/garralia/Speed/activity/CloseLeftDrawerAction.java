package com.garralia.Speed.activity;

import com.garralia.Speed.callbacks.Refreshable;

final class CloseLeftDrawerAction implements Refreshable
{
    final SlideDrawerListener owner;
    CloseLeftDrawerAction(final SlideDrawerListener arg)
    {
        owner = arg;
    }
    
    /**
     * Acts on leftDrawer, whose onDrawerOpened() call installed it, then hands currentAction back to
     * defaultAction.
     */
    @Override
    public final void refresh()
    {
        owner.activity.mMainLayout.closeDrawer(owner.activity.leftDrawer);
        owner.activity.currentAction = owner.activity.defaultAction;
    }
}
