/*
 * Makes a tap on the cards label check its RadioButton. This runs the group's change listener only
 * if that button was not already checked.
 */
package com.garralia.Speed.settings;

import android.view.View;
import android.widget.RadioButton;

final class CardsLabelClickListener implements View.OnClickListener {
    final SettingsActivity activity;
    final RadioButton button;

    // Constructor
    CardsLabelClickListener(SettingsActivity activity, RadioButton button) {
        this.activity = activity;
        this.button = button;
    }

    // Function
    @Override
    public final void onClick(View view) {
        button.setChecked(true);
    }

}
