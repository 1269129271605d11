/*
 * One checked-change handler is shared by the advanced-settings checkboxes. It switches on the
 * view id and writes the new state to the matching AppPreferences setting. Any id not listed in
 * the switch is ignored.
 */
package com.garralia.Speed.settings;

import android.widget.CompoundButton;

import com.garralia.Speed.R;
import com.garralia.Speed.preferences.AppPreferences;

final class AdvancedToggleListener implements CompoundButton.OnCheckedChangeListener {
    final AdvancedSettingsActivity activity;

    // Constructor
    AdvancedToggleListener(AdvancedSettingsActivity activity) {
        this.activity = activity;
    }

    // Function
    @Override
    public final void onCheckedChanged(CompoundButton view, boolean state) {
        switch (view.getId()) {
            case R.id.cbHardwareRendering:
                AppPreferences.setHardwareRendering(state);
                break;
            case R.id.cbInterceptVideo:
                AppPreferences.setInterceptVideos(state);
                // Only turning interception on opens the dialog. Turning it off just saves the
                // preference.
                if (state) {
                    AdvancedSettingsActivity.showInterceptVideoDialog(activity);
                }
                break;
            case R.id.cbOnlyCustomAdblock:
                AppPreferences.setOnlyCustomAdblock(state);
                break;
            case R.id.cbOpenLinksBackground:
                AppPreferences.setOpenLinksBackground(state);
                break;
            case R.id.cbExitOnTabClose:
                AppPreferences.setCloseAppOnLastTab(state);
                break;
            case R.id.cbRestoreTabs:
                AppPreferences.setRestoreLostTabs(state);
                break;
        }
    }

}
