/*
 * Holds the views of one tab in the horizontal strip, looked up once from the item layout.
 * TabAdapter.onBindViewHolder fills them and sets selected. The highlight methods build on that
 * flag: markSelected paints the item light gray, and clearState restores the adapter's
 * selectedColor or unselectedColor.
 */
package com.garralia.Speed.tabs;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garralia.Speed.R;
import com.garralia.Speed.animation.AnimatableHolder;

/**
 * Tab holder for the horizontal version
 * 
 */
public final class TabItemHolder extends RecyclerView.ViewHolder implements AnimatableHolder {

    final TabAdapter tabAdapter;

    final RelativeLayout tabItem;
    final View border;
    final TextView titleView;
    final ImageView faviconView;
    final ImageView deleteView;

    /**
     * Written by onBindViewHolder; it decides which color clearState restores.
     */
    boolean selected = false;

    /**
     * Initialize the new card
     * 
     * @param view Card content view
     */
    public TabItemHolder(TabAdapter adapter, View view) {
        super(view);
        this.tabAdapter = adapter;

        titleView = (TextView) view.findViewById(R.id.textTab);
        faviconView = (ImageView) view.findViewById(R.id.faviconTab);
        deleteView = (ImageView) view.findViewById(R.id.delete_tab);
        tabItem = (RelativeLayout) view.findViewById(R.id.tabItem);
        border = view.findViewById(R.id.border);

        // SRC_IN keeps the icon's shape and replaces its pixels with the dark gray.
        deleteView.setColorFilter(view.getResources().getColor(R.color.gray_extra_dark), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public final void markSelected() {
        tabItem.setBackgroundColor(Color.LTGRAY);
    }

    @Override
    public final void clearState() {
        if (selected) {
            tabItem.setBackgroundColor(tabAdapter.selectedColor);
        } else {
            tabItem.setBackgroundColor(tabAdapter.unselectedColor);
        }
    }
}
