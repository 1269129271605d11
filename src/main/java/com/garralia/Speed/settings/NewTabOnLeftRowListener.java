/*
 * Flips checkBoxB when its row is clicked, so the whole row acts as the checkbox. The ternary is
 * simply a negation of the current state.
 */
package com.garralia.Speed.settings;

import android.view.View;

final class NewTabOnLeftRowListener implements View.OnClickListener {
    final SettingsActivity activity;

    // Constructor
    NewTabOnLeftRowListener(SettingsActivity activity) {
        this.activity = activity;
    }

    // Function
    @Override
    public final void onClick(View view) {
        activity.checkBoxB.setChecked(activity.checkBoxB.isChecked() ? false : true);
    }

}
