/*
 * Sends the browser into a floating window. It records the main layout's parent and a static
 * activity reference, suspends and then resumes the tabs, replaces any open SpeedWindow with a new
 * one, and finally launches the home screen.
 */
package com.garralia.Speed.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.garralia.Speed.window.SpeedWindow;
import com.garralia.Speed.window.XWindow;

final class GoHomeListener implements View.OnClickListener
{
    final BrowserActivity activity;
    GoHomeListener(final BrowserActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View v)
    {
        activity.rootFrame = (ViewGroup) activity.mainLayout.getParent();
        BrowserActivity.instance = activity;

        activity.onSuspend();
        activity.resumeTabs();

        // open the floating window
        final Context context = activity.context;
        // Closing all windows first means show starts one SpeedWindow instead of stacking another
        // beside an old one.
        XWindow.closeAll(context, SpeedWindow.class);
        XWindow.show(context, SpeedWindow.class);

        // go to home
        final Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(homeIntent);
    }
}
