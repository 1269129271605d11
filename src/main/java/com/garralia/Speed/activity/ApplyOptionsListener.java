/*
 * Runs the clear operations chosen in the options dialog when its button is pressed, reading the
 * int array that the three check listeners write when they are given the same array.
 */
package com.garralia.Speed.activity;

import android.content.DialogInterface;

/**
 * apply the options checked in the dialog
 */
final class ApplyOptionsListener implements DialogInterface.OnClickListener
{
    final BrowserActivity activity;
    final int[] flags;

    ApplyOptionsListener(final BrowserActivity activity, final int[] flags)
    {
        this.activity = activity;
        this.flags = flags;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Only a value of 1 triggers a step, and the steps run in index order: history, tab
        // caches, cookies.
        if (flags[0] == 1)      activity.clearHistoryData();
        if (flags[1] == 1)  BrowserActivity.clearTabCaches(activity);
        if (flags[2] == 1)      activity.clearCookies();
    }
}
