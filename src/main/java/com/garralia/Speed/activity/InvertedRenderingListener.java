/*
 * Saves rendering mode 1 to preferences and applies preset 1 to the current tab, so the stored
 * setting and the visible tab match.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class InvertedRenderingListener implements View.OnClickListener
{
    final BrowserActivity activity;
    InvertedRenderingListener(final BrowserActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View v)
    {
        activity.preferences.setRenderingMode(1);

        activity.currentWebView.applyPreset(1);
    }
}
