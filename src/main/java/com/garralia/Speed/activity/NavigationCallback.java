package com.garralia.Speed.activity;

import android.util.Log;

import com.garralia.Speed.callbacks.Refreshable;
import com.garralia.Speed.view.XWebView;

final class NavigationCallback implements Refreshable {
    final BrowserActivity activity;

    NavigationCallback(BrowserActivity activity) {
        this.activity = activity;
    }

    /**
     * Back handling: go back in history when possible, otherwise close the current tab.
     */
    @Override
    public final void refresh() {
        XWebView tab = activity.currentWebView;
        if (tab == null) {
            Log.e("Lightning", "This shouldn't happen ever");
        }
        else if (tab.canGoBack()) {
            // When the tab has history but is hidden behind a fullscreen custom view, that view is
            // closed instead of navigating back.
            if (!tab.isShown()) {
                activity.hideCustomView();
            }
            else { tab.goBack(); }
        }
        else if (tab.isIncognito()) {
            // Incognito and normal tabs close through separate calls, each by index.
            BrowserActivity.closeIncognitoTabAt(activity, tab.getIndex());
        }
        else { BrowserActivity.closeNormalTabAt(activity, tab.getIndex()); }
    }
}
