package com.garralia.Speed.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

// runnable to open the keyboard
final class ShowFindKeyboardRunnable implements Runnable
{
    final BrowserActivity activity;
    ShowFindKeyboardRunnable(final BrowserActivity activity)
    {
        this.activity = activity;
    }

    /**
     * showSoftInput only takes effect while findQuery is the focused input view, so this must run
     * after it has focus.
     */
    @Override
    public final void run()
    {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
        .showSoftInput(activity.findQuery, InputMethodManager.SHOW_IMPLICIT);
    }
}
