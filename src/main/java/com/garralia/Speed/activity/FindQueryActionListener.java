package com.garralia.Speed.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class FindQueryActionListener implements TextView.OnEditorActionListener {
    final BrowserActivity activity;

FindQueryActionListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the go, done, next, search and send actions search. Other actions return false so
        // default handling proceeds.
        if (actionId != EditorInfo.IME_ACTION_GO &&
                actionId != EditorInfo.IME_ACTION_DONE &&
                actionId != EditorInfo.IME_ACTION_NEXT &&
                actionId != EditorInfo.IME_ACTION_SEARCH &&
                actionId != EditorInfo.IME_ACTION_SEND) {
            return false;
        }
        String query = activity.findQuery.getText().toString();
        // The find bar's text is searched in the page and stored as lastFindQuery.
        activity.lastFindQuery = query;
        activity.currentWebView.find(query);
        return true;
    }
}
