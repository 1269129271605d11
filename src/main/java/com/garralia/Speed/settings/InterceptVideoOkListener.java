/*
 * The OK handler of the intercept-video dialog. If the dialog's checkbox is ticked, it turns the
 * intercept message off in AppPreferences, and then it closes the dialog. An unticked box leaves
 * the preference untouched, so OK never turns the message back on.
 */
package com.garralia.Speed.settings;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckedTextView;

import com.garralia.Speed.preferences.AppPreferences;

final class InterceptVideoOkListener implements View.OnClickListener {
    final AdvancedSettingsActivity activity;
    final CheckedTextView checkBox;
    final AlertDialog dialog;

    // Constructor
    InterceptVideoOkListener(AdvancedSettingsActivity activity, CheckedTextView checkBox, AlertDialog dialog) {
        this.activity = activity;
        this.checkBox = checkBox;
        this.dialog = dialog;
    }

    // Function
    @Override
    public final void onClick(View view) {
        if (checkBox.isChecked()) {
            AppPreferences.setShowInterceptMessage(false);
        }
        dialog.dismiss();
    }

}
