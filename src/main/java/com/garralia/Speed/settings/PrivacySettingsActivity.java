/*
 * Shows three exit-clearing flags from AppPreferences on checkboxes and writes each change
 * straight back. A tap on a row only flips its checkbox. The checkbox's change listener then does
 * the storing, so rows and boxes share one write path. The clear-history row differs: it only
 * marks a wipe as pending and clears nothing here. Any toolbar item closes the screen.
 */
package com.garralia.Speed.settings;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.garralia.Speed.R;
import com.garralia.Speed.preferences.AppPreferences;

/**
 * Privacy settings: what the browser clears when it exits, and a history wipe that the browser
 * runs when it next applies the settings.
 */
public class PrivacySettingsActivity extends ThemableSettingsActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Bound in onCreate; onClick flips them and onCheckedChanged tells them apart by id.
     */
    CheckBox clearCacheExitBox, clearHistoryExitBox, clearCookiesExitBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_settings);
        setSupportActionBar(((Toolbar) findViewById(R.id.toolbar)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // These lookups must come before the setChecked calls below, or the fields are still null.
        clearCacheExitBox = (CheckBox) findViewById(R.id.cbClearCacheExit);
        clearHistoryExitBox = (CheckBox) findViewById(R.id.cbClearHistoryExit);
        clearCookiesExitBox = (CheckBox) findViewById(R.id.cbClearCookiesExit);

        // Stored values are shown before the listeners are attached, so they are not written back.
        clearCacheExitBox.setChecked(AppPreferences.getClearCacheExit());
        clearHistoryExitBox.setChecked(AppPreferences.getClearHistoryExit());
        clearCookiesExitBox.setChecked(AppPreferences.getClearCookiesExit());

        clearCacheExitBox.setOnCheckedChangeListener(this);
        clearHistoryExitBox.setOnCheckedChangeListener(this);
        clearCookiesExitBox.setOnCheckedChangeListener(this);
        findViewById(R.id.rClearCacheExit).setOnClickListener(this);
        findViewById(R.id.rClearHistoryExit).setOnClickListener(this);
        findViewById(R.id.rClearCookiesExit).setOnClickListener(this);
        findViewById(R.id.rClearHistory).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Row ids go here, checkbox ids go to onCheckedChanged; any other id is ignored.
        switch (view.getId()) {
            case R.id.rClearCacheExit:
                // The flip fires onCheckedChanged, which stores the value. Example: cache box
                // unchecked, row tapped, setChecked(true), then setClearCacheExit(true).
                clearCacheExitBox.setChecked(!clearCacheExitBox.isChecked());
                break;
            case R.id.rClearHistoryExit:
                clearHistoryExitBox.setChecked(!clearHistoryExitBox.isChecked());
                break;
            case R.id.rClearCookiesExit:
                clearCookiesExitBox.setChecked(!clearCookiesExitBox.isChecked());
                break;
            case R.id.rClearHistory:
                // No confirmation is asked; repeated taps just set the pending flag to true again.
                AppPreferences.setClearHistoryPending(true);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean state) {
        switch (view.getId()) {
            case R.id.cbClearCacheExit:
                AppPreferences.setClearCacheExit(state);
                break;
            case R.id.cbClearHistoryExit:
                AppPreferences.setClearHistoryExit(state);
                break;
            case R.id.cbClearCookiesExit:
                AppPreferences.setClearCookiesExit(state);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, not only the up arrow, finishes the activity.
        finish();
        return true;
    }
}
