/*
 * Screen that shows the license_activity layout under its own toolbar, which serves as the action
 * bar and shows an up arrow.
 */
package com.garralia.Speed.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.garralia.Speed.R;

/**
 * Shows the licences of the libraries the app is built with.
 */
public class LicenseActivity extends ThemableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.license_activity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // getSupportActionBar() returns the toolbar only because setSupportActionBar ran just
        // before it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, the up arrow included, finishes the activity, and returning true marks
        // the item as handled.
        finish();
        return true;
    }
}
