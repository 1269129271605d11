/*
 * Toggles the swipe-menu setting. The panel flag is inverted and saved to preferences, and the
 * popup is closed. The label is reset with the same wording the constructor uses, and the
 * adapter's attachTouchHelper is called again.
 */
package com.garralia.Speed.activity;

import android.view.View;
import android.widget.TextView;

import com.garralia.Speed.preferences.AppPreferences;

final class ToggleMenuClickListener implements View.OnClickListener {
    final BottomBookmarkPanel owner;
    final TextView titleView;

    ToggleMenuClickListener(BottomBookmarkPanel owner, TextView titleView) {
        this.owner = owner;
        this.titleView = titleView;
    }

    @Override
    public final void onClick(View view) {
        owner.swipeMenuEnabled = !owner.swipeMenuEnabled;
        AppPreferences.setSwipeMenuEnabled(owner.swipeMenuEnabled);
        owner.toolbarMenu.dismiss();
        if (owner.swipeMenuEnabled) {
            titleView.setText("Show Swipe Menu");
        } else {
            titleView.setText("Show 3 Dot Menu");
        }
        owner.adapter.attachTouchHelper();
    }
}
