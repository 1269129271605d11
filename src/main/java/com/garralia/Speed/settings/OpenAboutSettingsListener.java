/*
 * Starts AboutSettingsActivity with an explicit intent built from activity.context. The current
 * settings screen stays underneath it on the back stack.
 */
package com.garralia.Speed.settings;

import android.content.Intent;
import android.view.View;

final class OpenAboutSettingsListener implements View.OnClickListener {
    final SettingsActivity activity;

    // Constructor
    OpenAboutSettingsListener(SettingsActivity activity) {
        this.activity = activity;
    }

    // Function
    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity.context, AboutSettingsActivity.class));
    }

}
