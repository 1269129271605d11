/*
 * When run as currentAction, moves focus back to the current web view, taking it from the URL bar,
 * and restores defaultAction.
 */
package com.garralia.Speed.activity;

import com.garralia.Speed.callbacks.Refreshable;

final class FocusLostAction implements Refreshable
{
    final UrlFocusListener owner;
    FocusLostAction(final UrlFocusListener arg)
    {
        owner = arg;
    }
    
    @Override
    public final void refresh()
    {
        owner.holder.activity.currentWebView.requestFocus();
        owner.holder.activity.currentAction = owner.holder.activity.defaultAction;
    }
}
