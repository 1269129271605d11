/*
 * Handles a long press on the demo dialog's sample address by making the blockUrl view visible.
 */
package com.garralia.Speed.settings;

import android.view.View;
import android.widget.TextView;

final class AdblockLongPressListener implements View.OnLongClickListener {
    final AdblockDemoListener demoListener;
    final TextView blockUrl;

    // Constructor
    AdblockLongPressListener(AdblockDemoListener demoListener, TextView blockUrl) {
        this.demoListener = demoListener;
        this.blockUrl = blockUrl;
    }

    // Function
    @Override
    public final boolean onLongClick(View view) {
        blockUrl.setVisibility(View.VISIBLE);
        // Returning false reports the long press as not consumed, so the view's normal long-press
        // handling still goes ahead.
        return false;
    }

}
