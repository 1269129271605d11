/*
 * Click handler for the normal rendering entry: it stores mode 0 in preferences and applies preset
 * 0 to the current tab.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class NormalRenderingListener implements View.OnClickListener
{
    final BrowserActivity activity;
    NormalRenderingListener(final BrowserActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View v)
    {
        activity.preferences.setRenderingMode(0);

        // currentWebView must be non-null here, or the click throws before the reload runs.
        activity.currentWebView.applyPreset(0);
        // Unlike presets 1 to 4, preset 0 also reloads the current page.
        activity.currentWebView.reload();
    }
}
