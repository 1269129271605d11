package com.garralia.Speed.settings;

import android.view.View;

import com.garralia.Speed.preferences.AppPreferences;

/**
 * Stores the edited rows under activity.orderKey as "id:enabled:label" entries separated by
 * commas, the form the editors and the browser read back, and closes the dialog.
 */
final class EditSaveListener implements View.OnClickListener {
    final DisplaySettingsActivity activity;

    // Constructor
    EditSaveListener(DisplaySettingsActivity activity) {
        this.activity = activity;
    }

    // Function
    @Override
    public final void onClick(View view) {
        StringBuilder order = new StringBuilder();
        for (int i = 0; i < activity.currentOrder.length; i++) {
            if (i > 0) {
                order.append(',');
            }
            order.append(activity.currentOrder[i][0]).append(':').append(activity.currentOrder[i][1])
                    .append(':').append(activity.currentLabels[i]);
        }
        AppPreferences.setOrder(activity.orderKey, order.toString());
        activity.editDialog.dismiss();
    }

}
