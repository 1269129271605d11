/*
 * A click anywhere on the row flips checkBoxA, so whatever checked-change listener that checkbox
 * has reacts as if the box itself were tapped.
 */
package com.garralia.Speed.settings;

import android.view.View;

final class AlternativeLayoutRowListener implements View.OnClickListener {
    final SettingsActivity activity;

    // Constructor
    AlternativeLayoutRowListener(SettingsActivity activity) {
        this.activity = activity;
    }

    // Function
    @Override public final void onClick(View view) {
        activity.checkBoxA.setChecked(!activity.checkBoxA.isChecked());
    }

}
