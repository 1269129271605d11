/*
 * Runs when the Flash dialog is cancelled. It unchecks the Flash toggle if the stored flash state
 * is 0, then asks the package manager whether the Flash player package is installed. If that
 * package is missing, it shows a warning and resets both the toggle and the stored state to 0.
 */
package com.garralia.Speed.settings;

import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.garralia.Speed.R;
import com.garralia.Speed.update.DisplayUtils;

final class FlashCancelListener implements DialogInterface.OnCancelListener {
    final SettingsActivity activity;

    // Constructor
    FlashCancelListener(SettingsActivity activity) {
        this.activity = activity;
    }

    // Function
    @Override
    public final void onCancel(DialogInterface dialog) {
        if (activity.prefs.getFlashState() == 0) {
            activity.flashToggle.setChecked(false);
        }
        boolean installed = false;
        try {
            // For an unknown package, getApplicationInfo throws NameNotFoundException instead of
            // returning null, so the catch block is the usual way the package is marked missing.
            if (activity.getPackageManager().getApplicationInfo("com.adobe.flashplayer", 0) != null) {
                installed = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        if (!installed) {
            DisplayUtils.showMessageDialog(activity, activity.getResources().getString(R.string.title_warning), activity.getResources().getString(R.string.dialog_adobe_not_installed));
            activity.flashToggle.setChecked(false);
            activity.prefs.setFlashState(0);
        }
    }

}
