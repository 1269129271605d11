package com.garralia.Speed.settings;

import com.garralia.Speed.activity.ThemableActivity;

/**
 * Base of the settings screens: an AppCompatActivity that binds the settings and takes the light or
 * dark theme they choose, as the browser does. Each screen sets its own support Toolbar as the
 * action bar with up navigation.
 */
public abstract class ThemableSettingsActivity extends ThemableActivity {
}
