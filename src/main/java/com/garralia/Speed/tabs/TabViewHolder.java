/*
 * Holds one tab row's views, each looked up once by id, and tints the close icon with the
 * gray_extra_dark colour. isActive, set while binding, lets clearState restore the right
 * background after markSelected has shaded the row.
 */
package com.garralia.Speed.tabs;

import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garralia.Speed.R;
import com.garralia.Speed.animation.AnimatableHolder;

public final class TabViewHolder
        extends RecyclerView.ViewHolder
        implements AnimatableHolder {

    final TabListAdapter owner;

    final RelativeLayout container;

    final TextView titleView;

    final ImageView iconView;

    final ImageView closeView;

    boolean isActive;

    public TabViewHolder(TabListAdapter listAdapter, View root) {
        super(root);

        this.isActive = false;

        this.owner = listAdapter;

        titleView = (TextView) root.findViewById(R.id.textTab);
        iconView = (ImageView) root.findViewById(R.id.faviconTab);
        closeView = (ImageView) root.findViewById(R.id.delete_tab);
        container = (RelativeLayout) root.findViewById(R.id.tabItem);

        int color = root.getResources().getColor(R.color.gray_extra_dark);

        closeView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    @Override
    public final void clearState() {
        // The current tab's row gets back the adapter's highlight colour, and any other row a
        // transparent background.
        if (this.isActive) {
            this.container.setBackgroundColor(this.owner.highlightColor);
        } else {
            this.container.setBackgroundColor(0);
        }
    }

    @Override
    public final void markSelected() {
        this.container.setBackgroundColor(-3355444);
    }
}
