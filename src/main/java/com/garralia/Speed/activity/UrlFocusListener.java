package com.garralia.Speed.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

import com.garralia.Speed.callbacks.Refreshable;

// register text focus change
public final class UrlFocusListener implements View.OnFocusChangeListener
{
    final UrlBarWatcherHolder holder;
    public UrlFocusListener(final UrlBarWatcherHolder arg)
    {
        holder = arg;

        focusAction = new FocusLostAction(this);
    }
    Refreshable focusAction;
    
    @Override
    public final void onFocusChange(View v, boolean hasFocus)
    {
        if (hasFocus)
        {
            // The watcher is attached before the setText calls below, so it fires for that text
            // too; the explicit icon calls that follow set the same icon it would choose.
            holder.activity.urlInput.addTextChangedListener(holder.watcher);
            final String url = holder.activity.currentWebView.getUrl();

            // remove the URL and allow user to enter in one
            if (url == null || url.startsWith("file://"))
            {
                holder.activity.urlInput.setText("");
                holder.activity.currentIcon = holder.activity.pasteIcon;
                holder.activity.urlInput.setCompoundDrawables(null, null, holder.activity.pasteIcon, null);
            }

            else
            {
                holder.activity.urlInput.setText(url);
                holder.activity.currentIcon = holder.activity.copyIcon;
                holder.activity.urlInput.setCompoundDrawables(null, null, holder.activity.copyIcon, null);
            }
            ((AutoCompleteTextView) v).selectAll();
            // A later release on the toolbar or browser view runs focusAction, which refocuses the
            // web view and so ends this state.
            holder.activity.currentAction = focusAction;
        }

        else
        {
            holder.activity.urlInput.removeTextChangedListener(holder.watcher);
            holder.activity.currentIcon = holder.activity.refreshIcon;
            holder.activity.urlInput.setCompoundDrawables(null, null, holder.activity.refreshIcon, null);

            InputMethodManager inputManager = (InputMethodManager) holder.activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(holder.activity.urlInput.getWindowToken(), 0);

            // currentWebView may be null here, so loading state and URL are restored only when a tab
            // exists.
            if (holder.activity.currentWebView != null) {
                if (holder.activity.currentWebView.getProgress() < 100) {
                    holder.activity.focusOnUrl();

                } else {
                    holder.activity.unfocusUrl();
                }

                holder.activity.openUrl(holder.activity.currentWebView.getUrl(), false);
            }
            holder.activity.currentAction = holder.activity.defaultAction;
        }
    }
}
