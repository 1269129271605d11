/*
 * Saves rendering mode 4 to preferences and applies preset 4 to the current tab, so the stored
 * setting and the visible tab match.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class NightModeRenderingListener implements View.OnClickListener
{
    final BrowserActivity activity;
    NightModeRenderingListener(final BrowserActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View v)
    {
        activity.preferences.setRenderingMode(4);

        activity.currentWebView.applyPreset(4);
    }
}
