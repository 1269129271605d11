/*
 * Turns a change to a checkbox on the display settings screen into a stored setting, picking the
 * setter by the id of the button that changed. The value written is the new checked state, for any
 * change reported to it, whether from a tap or from setChecked in code. An id that matches no case
 * stores nothing.
 */
package com.garralia.Speed.settings;

import android.widget.CompoundButton;

import com.garralia.Speed.R;
import com.garralia.Speed.preferences.AppPreferences;

/**
 * Stores each display checkbox in its setting, told apart by view id.
 */
final class DisplayCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final DisplaySettingsActivity activity;

    // Constructor
    DisplayCheckedListener(DisplaySettingsActivity activity) {
        this.activity = activity;
    }

    // Function
    @Override
    public final void onCheckedChanged(CompoundButton view, boolean state) {
        switch (view.getId()) {
            case R.id.cbHideStatusBar:
                AppPreferences.setHideStatusBar(state);
                break;
            case R.id.cbResizeWindow:
                AppPreferences.setAdjustResize(state);
                break;
            case R.id.cbStackTabsTop:
                AppPreferences.setStackTabsTop(state);
                break;
            case R.id.cbDrawerCards:
                // Writes the shortCardMode key, so checking this box also changes what
                // isShortCardMode returns.
                AppPreferences.setDrawerCards(state);
                break;
            case R.id.cbFullScreen:
                AppPreferences.setFullScreen(state);
                break;
            case R.id.cbWideViewPort:
                AppPreferences.setWideViewPort(state);
                break;
            case R.id.cbOverView:
                AppPreferences.setOverView(state);
                break;
            case R.id.cbTextReflow:
                AppPreferences.setTextReflow(state);
                break;
            case R.id.cbDarkTheme:
                AppPreferences.setDarkTheme(state);
                break;
        }
    }

}
