/*
 * Closes a tab from its delete button: the button's parent carries the row holder as its tag, and
 * that holder's adapter position and the adapter's isPrivate flag go to the activity's closeTab.
 */
package com.garralia.Speed.tabs;

import android.view.View;
import android.view.ViewGroup;

import com.garralia.Speed.animation.AnimatableHolder;

final class TabStripCloseListener implements View.OnClickListener {
    final BottomTabListAdapter strip;

    TabStripCloseListener(BottomTabListAdapter adapter) {
        strip = adapter;
    }

    @Override
    public final void onClick(View view) {
        int pos = ((AnimatableHolder)((ViewGroup)view.getParent()).getTag()).getAdapterPosition();
        strip.activity.closeTab(pos, strip.isPrivate);
    }
}
