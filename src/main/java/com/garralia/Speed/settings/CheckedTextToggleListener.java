/*
 * Flips the checked state of the CheckedTextView that was clicked, because that widget does not
 * toggle itself on tap. The cast requires that this listener is attached only to such views.
 */
package com.garralia.Speed.settings;

import android.view.View;
import android.widget.CheckedTextView;

final class CheckedTextToggleListener implements View.OnClickListener {
    final AdvancedSettingsActivity activity;

    // Constructor
    CheckedTextToggleListener(AdvancedSettingsActivity activity) {
        this.activity = activity;
    }

    // Function
    @Override
    public final void onClick(View view) {
        CheckedTextView checkBox = (CheckedTextView) view;
        checkBox.setChecked(!checkBox.isChecked());
    }

}
