package com.garralia.Speed.settings;

import android.content.DialogInterface;

/**
 * Shows the stored text size on its row and closes the dialog.
 */
final class TextSizeOkListener implements DialogInterface.OnClickListener {
    final DisplaySettingsActivity activity;

    // Constructor
    TextSizeOkListener(DisplaySettingsActivity activity) {
        this.activity = activity;
    }

    // Function
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.textSizeText.setText(DisplaySettingsActivity.getTextSizeLabel());
        dialog.dismiss();
    }

}
