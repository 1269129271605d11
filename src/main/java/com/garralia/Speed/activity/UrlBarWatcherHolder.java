/*
 * Bundles the activity with one UrlTextWatcher bound to it, which the URL bar listeners that take
 * this holder share.
 */
package com.garralia.Speed.activity;

import android.text.TextWatcher;

// text watcher holder
final class UrlBarWatcherHolder
{
    final BrowserActivity activity;

    private UrlBarWatcherHolder(final BrowserActivity act)
    {
        activity = act;
        watcher = new UrlTextWatcher(this);
    }

    /**
     * The byte argument is ignored and only selects this constructor.
     */
    UrlBarWatcherHolder(final BrowserActivity act, final byte unused)
    {
        this(act);
    }
    
    TextWatcher watcher;
}
