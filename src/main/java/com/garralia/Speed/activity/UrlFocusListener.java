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
            // Attached only while focused and removed on blur, so the icon tracks typing only
            // during editing.
            holder.activity.urlBar.addTextChangedListener(holder.watcher);
            final String url = holder.activity.currentTab.getUrl();

            // remove the URL and allow user to enter in one
            if (url == null || url.startsWith("file://"))
            {
                holder.activity.urlBar.setText("");
                holder.activity.currentIcon = holder.activity.emptyIcon;
                holder.activity.urlBar.setCompoundDrawables(null, null, holder.activity.emptyIcon, null);
            }

            else
            {
                holder.activity.urlBar.setText(url);
                holder.activity.currentIcon = holder.activity.nonEmptyIcon;
                holder.activity.urlBar.setCompoundDrawables(null, null, holder.activity.nonEmptyIcon, null);
            }
            ((AutoCompleteTextView) v).selectAll();
            // While editing, the pending action returns focus to the page.
            holder.activity.currentAction = focusAction;
        }

        else
        {
            // Must be the same watcher instance that was added, or it stays attached.
            holder.activity.urlBar.removeTextChangedListener(holder.watcher);
            holder.activity.currentIcon = holder.activity.idleIcon;
            holder.activity.urlBar.setCompoundDrawables(null, null, holder.activity.idleIcon, null);

            InputMethodManager inputManager = (InputMethodManager) holder.activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(holder.activity.urlBar.getWindowToken(), 0);

            // currentTab may be null here, so loading state and URL are restored only when a tab
            // exists.
            if (holder.activity.currentTab != null) {
                // Progress below 100 counts as still loading.
                if (holder.activity.currentTab.getProgress() < 100) {
                    holder.activity.showLoadingState();

                } else {
                    holder.activity.showLoadedState();
                }

                holder.activity.updateUrl(holder.activity.currentTab.getUrl(), false);
            }
            holder.activity.currentAction = holder.activity.defaultAction;
        }
    }
}
