package com.garralia.Speed.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;

/**
 * The launcher. It opens the saved tabs (or the home page) once the views are built, hands a page
 * or search sent by another app to handleIntent and saves the open tabs when paused.
 */
public class MainActivity extends BrowserActivity {

    /**
     * restoreTabs opens the intent's URL, in place of the home tab when no tab was saved; a search
     * without a URL becomes that URL first.
     */
    @Override
    public synchronized void onViewsReady() {
        if (getIntent() != null && getIntent().getDataString() == null && getIntent().hasExtra(SearchManager.QUERY)) {
            getIntent().setData(Uri.parse(formatUrl(getIntent().getStringExtra(SearchManager.QUERY))));
        }
        restoreTabs();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        saveTabUrls();
    }
}
