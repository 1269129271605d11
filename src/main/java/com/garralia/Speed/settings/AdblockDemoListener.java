/*
 * Opens a demo dialog when its view is clicked. The dialog shows a sample address, and
 * long-pressing that address reveals the hidden blockUrl view through AdblockLongPressListener.
 * The activity supplies both the layout inflater and the context for the dialog builder.
 */
package com.garralia.Speed.settings;

import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garralia.Speed.R;

final class AdblockDemoListener implements View.OnClickListener {
    final AdvancedSettingsActivity activity;

    // Constructor
    AdblockDemoListener(AdvancedSettingsActivity activity) {
        this.activity = activity;
    }

    // Function
    @Override
    public final void onClick(View view) {
        LinearLayout dialogView = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.adblock_demo_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
        ((TextView) dialogView.findViewById(R.id.url)).setText("http://www.LongPressMe.com");
        TextView blockUrl = (TextView) dialogView.findViewById(R.id.blockUrl);
        // The long-press listener is given blockUrl, the view it makes visible. The dialog
        // returned by show() is not kept, so nothing here dismisses it.
        dialogView.findViewById(R.id.url).setOnLongClickListener(new AdblockLongPressListener(this, blockUrl));
        builder.setView(dialogView);
        builder.show();
    }

}
