/*
 * Handles OK on the rendering dialog. The choice listener has already stored the mode, so this
 * only reflects that value on screen.
 */
package com.garralia.Speed.settings;

import android.content.DialogInterface;

import com.garralia.Speed.R;
import com.garralia.Speed.preferences.AppPreferences;

/**
 * Shows the stored rendering mode's name on its row and closes the dialog.
 */
final class RenderingOkListener implements DialogInterface.OnClickListener {
    final DisplaySettingsActivity activity;

    // Constructor
    RenderingOkListener(DisplaySettingsActivity activity) {
        this.activity = activity;
    }

    // Function
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Indexed by mode number, so this order must match the item order the choice listener
        // stores as the mode.
        int[] names = {R.string.name_normal, R.string.name_inverted, R.string.name_grayscale,
                R.string.name_inverted_grayscale};
        // Reads the stored mode rather than which, and that mode must lie in 0 to 3 to index
        // names.
        activity.renderText.setText(activity.getString(names[AppPreferences.getRenderingMode()]));
        dialog.dismiss();
    }

}
