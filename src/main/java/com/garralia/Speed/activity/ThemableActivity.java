package com.garralia.Speed.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.garralia.Speed.R;
import com.garralia.Speed.preferences.AppPreferences;

/**
 * Base of the browser screens. It binds the settings and applies the light or dark theme they
 * choose before the views are built.
 */
public abstract class ThemableActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppPreferences.init(this);
        setTheme(AppPreferences.isDarkTheme() ? R.style.AppTheme_Dark : R.style.AppTheme);
        super.onCreate(savedInstanceState);
    }
}
