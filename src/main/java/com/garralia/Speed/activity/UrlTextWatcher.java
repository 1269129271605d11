/*
 * Keeps the URL bar's trailing icon in step with its text, using paste when the text is empty and
 * copy otherwise, and records the choice in currentIcon. Only onTextChanged does any work.
 */
package com.garralia.Speed.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class UrlTextWatcher implements TextWatcher
{
    final UrlBarWatcherHolder holder;
    UrlTextWatcher(final UrlBarWatcherHolder arg)
    {
        holder = arg;
    }
    @Override
    public final void afterTextChanged(Editable s) { }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after)
    {
        
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text is trimmed first, so whitespace-only input such as "   " counts as empty and
        // shows the paste icon.
        if (s.toString().trim().length() == 0)
        {
            holder.activity.currentIcon = holder.activity.pasteIcon;
            holder.activity.urlInput.setCompoundDrawables(null, null, holder.activity.pasteIcon, null);
        }

        else
        {
            holder.activity.currentIcon = holder.activity.copyIcon;
            holder.activity.urlInput.setCompoundDrawables(null, null, holder.activity.copyIcon, null);
        }
    }
}
