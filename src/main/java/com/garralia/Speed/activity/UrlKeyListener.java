package com.garralia.Speed.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

// key listener for the url bar
public final class UrlKeyListener implements View.OnKeyListener
{
    final UrlBarWatcherHolder holder;
    public UrlKeyListener(final UrlBarWatcherHolder arg)
    {
        holder = arg;
    }
    
    /**
     * Only Enter is handled and consumed. Every other key returns false and reaches the text field
     * as usual.
     */
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_ENTER:
                // Key up is consumed too, but the URL opens once, on key down.
                if (event.getAction() != KeyEvent.ACTION_DOWN)
                {
                    return true;
                }
                InputMethodManager inputManager = (InputMethodManager) holder.activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before loading, using the URL bar's window token.
                inputManager.hideSoftInputFromWindow(holder.activity.urlInput.getWindowToken(), 0);

                // go to the URL and get out of the box
                holder.activity.searchOrLoad(holder.activity.urlInput.getText().toString());
                holder.activity.currentWebView.requestFocus();

                return true;

            default:
                break;
        }

        return false;
    }
}
