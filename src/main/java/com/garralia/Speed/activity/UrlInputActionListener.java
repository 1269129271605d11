package com.garralia.Speed.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

// text editor action listener
public final class UrlInputActionListener implements TextView.OnEditorActionListener
{
    final UrlBarWatcherHolder holder;
    public UrlInputActionListener(final UrlBarWatcherHolder arg)
    {
        holder = arg;
    }
    /**
     * The event is read only when none of the listed IME actions matched, since || stops at the
     * first match; an action from the soft keyboard comes without one.
     */
    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // go to the URL and get out of the box
        if (actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_NEXT
                || actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
        {
            InputMethodManager inputManager = (InputMethodManager) holder.activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(holder.activity.urlInput.getWindowToken(), 0);

            holder.activity.searchOrLoad(holder.activity.urlInput.getText().toString());
            // Moving focus to the content view takes it off the URL bar, ending editing.
            holder.activity.currentWebView.requestFocus();

            // Returning true consumes the action so the editor does not handle it again.
            return true;
        }
        return false;
    }
}
