package com.garralia.Speed.activity;

import android.support.v4.widget.q;
import android.view.View;

import com.garralia.Speed.callback.Refreshable;

// listen for the drawer opening
final class SlideDrawerListener2 implements q
{
    final BrowserActivity activity;
    SlideDrawerListener2(final BrowserActivity activity)
    {
        this.activity = activity;

        openAction = new ShowUrlPanelAction(this);
    }
    Refreshable openAction;
    
    /**
     * Ignores which view is passed. Any a() call installs openAction, and b() restores
     * defaultAction.
     */
    @Override
    public final void a(final View v)
    {
        activity.currentAction = openAction;
    }
    
    @Override
    public final void b(final View v)
    {
        activity.currentAction = activity.defaultAction;
    }
}
