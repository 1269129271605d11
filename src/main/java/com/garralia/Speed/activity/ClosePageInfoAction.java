/*
 * A Refreshable that, when run as the current action, dismisses the page-info menu by clicking its
 * overlay and reusing the overlay's click listener.
 */
package com.garralia.Speed.activity;

import com.garralia.Speed.callbacks.Refreshable;

// closes the menu through its overlay
final class ClosePageInfoAction implements Refreshable
{
    final BrowserActivity activity;
    ClosePageInfoAction(final BrowserActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void refresh()
    {
        activity.pageInfoShadow.callOnClick();
    }
}
