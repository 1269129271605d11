package com.garralia.Speed.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class UrlEditorActionListener implements TextView.OnEditorActionListener {
    final BrowserActivity activity;

UrlEditorActionListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the go, done, next, search and send actions load. Other actions return false so
        // default handling proceeds.
        if (actionId != EditorInfo.IME_ACTION_GO &&
                actionId != EditorInfo.IME_ACTION_DONE &&
                actionId != EditorInfo.IME_ACTION_NEXT &&
                actionId != EditorInfo.IME_ACTION_SEARCH &&
                actionId != EditorInfo.IME_ACTION_SEND) {
            return false;
        }
        String url = activity.urlBar.getText().toString();
        // The text is loaded exactly as typed and also stored as lastUrl.
        activity.lastUrl = url;
        activity.currentTab.loadUrl(url);
        return true;
    }
}
