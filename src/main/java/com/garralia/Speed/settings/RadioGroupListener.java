/*
 * Maps the checked radio button of the layout group to a layout mode number saved in prefs:
 * drawers 0, bottom 1, cards 2 and tablet 3. Any other id, including -1 when the group is cleared,
 * saves nothing.
 */
package com.garralia.Speed.settings;

import android.widget.RadioGroup;

import com.garralia.Speed.R;

final class RadioGroupListener implements RadioGroup.OnCheckedChangeListener {
    final SettingsActivity activity;

    // Constructor
    RadioGroupListener(SettingsActivity activity) {
        this.activity = activity;
    }

    // Function
    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int id) {
        switch (id) {
            case R.id.radioTablet:
                activity.prefs.setLayoutMode(3);
                break;
            case R.id.radioDrawers:
                activity.prefs.setLayoutMode(0);
                break;
            case R.id.radioBottom:
                activity.prefs.setLayoutMode(1);
                break;
            case R.id.radioCards:
                activity.prefs.setLayoutMode(2);
                break;
        }
    }

}
