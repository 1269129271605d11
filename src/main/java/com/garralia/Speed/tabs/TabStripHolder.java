/*
 * Holds the views of one bottom strip row: title, favicon, delete button and row container. The
 * delete icon is tinted at construction, and the layout's own background is saved. markSelected
 * paints a fixed highlight color. clearState keeps that color when selected is true and otherwise
 * puts back the saved background.
 */
package com.garralia.Speed.tabs;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garralia.Speed.R;
import com.garralia.Speed.animation.AnimatableHolder;

public final class TabStripHolder extends RecyclerView.ViewHolder implements AnimatableHolder {
    final BottomTabListAdapter strip;
    boolean selected = false;
    final TextView titleView;
    final ImageView faviconView;
    final RelativeLayout tabItemView;
    final ImageView deleteView;
    final Drawable defaultBackground;

    public TabStripHolder(BottomTabListAdapter adapter, View view) {
        super(view);
        strip = adapter;
        titleView = (TextView)view.findViewById(R.id.textTab);
        faviconView = (ImageView)view.findViewById(R.id.faviconTab);
        deleteView = (ImageView)view.findViewById(R.id.delete_tab);
        tabItemView = (RelativeLayout) view.findViewById(R.id.tabItem);
        this.deleteView.setColorFilter(view.getResources().getColor(R.color.gray_extra_dark), PorterDuff.Mode.SRC_IN);
        // Captured before any color is set, so it is the layout's own background that unselected
        // rows return to.
        defaultBackground = this.tabItemView.getBackground();
    }

    @Override
    public final void clearState() {
        // selected is set in onBindViewHolder from isForeground, so the foreground tab keeps its
        // highlight after clearState.
        if (selected) {
            tabItemView.setBackgroundColor(-3355444);
        } else {
            tabItemView.setBackground(defaultBackground);
        }
    }

    @Override
    public final void markSelected() {
        tabItemView.setBackgroundColor(-3355444);
    }
}
