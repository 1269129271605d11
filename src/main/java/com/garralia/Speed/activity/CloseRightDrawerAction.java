package com.garralia.Speed.activity;

import com.garralia.Speed.callbacks.Refreshable;

final class CloseRightDrawerAction implements Refreshable
{
    final SlideDrawerListener owner;
    CloseRightDrawerAction(final SlideDrawerListener arg)
    {
        owner = arg;
    }
    
    /**
     * Acts on rightDrawer, whose onDrawerOpened() call installed it, then hands currentAction back to
     * defaultAction.
     */
    @Override
    public final void refresh()
    {
        owner.activity.mMainLayout.closeDrawer(owner.activity.rightDrawer);
        owner.activity.currentAction = owner.activity.defaultAction;
    }
}
