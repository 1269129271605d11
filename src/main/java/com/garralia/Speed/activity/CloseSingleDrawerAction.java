/*
 * Refreshable that reaches the activity only through its SingleDrawerListener owner and, when
 * refreshed, closes that activity's right drawer on mMainLayout.
 */
package com.garralia.Speed.activity;

import com.garralia.Speed.callbacks.Refreshable;

final class CloseSingleDrawerAction implements Refreshable
{
    final SingleDrawerListener owner;
    CloseSingleDrawerAction(final SingleDrawerListener arg)
    {
        owner = arg;
    }

    @Override
    public final void refresh()
    {
        // Always acts on rightDrawer, then points currentAction back at defaultAction.
        owner.activity.mMainLayout.closeDrawer(owner.activity.rightDrawer);
        // Without this reset, currentAction would keep pointing at this action after the drawer
        // has closed.
        owner.activity.currentAction = owner.activity.defaultAction;
    }
}
