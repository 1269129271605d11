/*
 * Handles a tap on a row's close icon. It reads the holder from the tag on the icon's parent view,
 * which must be the tagged row container, and then asks the activity to close that row's tab with
 * the adapter's incognito flag.
 */
package com.garralia.Speed.tabs;

import android.view.View;
import android.view.ViewGroup;

import com.garralia.Speed.animation.AnimatableHolder;

final class TabCloseListener implements View.OnClickListener {

    final TabListAdapter tabAdapter;

    private TabCloseListener(TabListAdapter listAdapter) {
        this.tabAdapter = listAdapter;
    }

    TabCloseListener(TabListAdapter listAdapter, byte marker) {
        this(listAdapter);
    }

    @Override
    public final void onClick(View v) {
        ViewGroup itemView = (ViewGroup) v.getParent();

        AnimatableHolder holder = (AnimatableHolder) itemView.getTag();

        int position = holder.getAdapterPosition();

        this.tabAdapter.activity.closeTab(position, this.tabAdapter.incognito);
    }
}
