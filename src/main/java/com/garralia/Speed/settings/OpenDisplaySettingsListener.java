/*
 * Starts DisplaySettingsActivity with an explicit intent from activity.context. The current
 * settings screen is not finished, so Back returns to it.
 */
package com.garralia.Speed.settings;

import android.content.Intent;
import android.view.View;

final class OpenDisplaySettingsListener implements View.OnClickListener {
    final SettingsActivity activity;

    // Constructor
    OpenDisplaySettingsListener(SettingsActivity activity) {
        this.activity = activity;
    }

    // Function
    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity.context, DisplaySettingsActivity.class));
    }

}
