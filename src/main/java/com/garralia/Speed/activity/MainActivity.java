package com.garralia.Speed.activity;

import android.content.Intent;

/**
 * The launcher. It opens the saved tabs (or the home page) once the views are built, hands a page
 * or search sent by another app to handleIntent and saves the open tabs when paused.
 */
public class MainActivity extends BrowserActivity {

    /**
     * restoreTabs already opens the intent's URL; only a search without one goes to handleIntent.
     */
    @Override
    public synchronized void onViewsReady() {
        restoreTabs();
        if (getIntent() != null && getIntent().getDataString() == null) {
            handleIntent(getIntent());
        }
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
