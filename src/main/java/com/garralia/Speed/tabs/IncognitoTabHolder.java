/*
 * Holds the views of one row in TabStripAdapter's list: title, favicon, delete button and row
 * container, with the delete icon tinted and the title set to a fixed color at construction.
 * markSelected paints a fixed highlight color. clearState restores the adapter's selectedColor or
 * normalColor depending on selected, which starts false.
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

/**
 * Holder for an incognito strip tab row. selected chooses the resting background.
 */
public final class IncognitoTabHolder extends RecyclerView.ViewHolder implements AnimatableHolder {
	boolean selected;
	final TextView titleView;
	final ImageView faviconView;
    final RelativeLayout tabItemView;
	final ImageView deleteView;
	final TabStripAdapter tabManager;

	public IncognitoTabHolder(TabStripAdapter adapter, View view) {
		super(view);
		
		selected = false;
		tabManager = adapter;
		titleView = (TextView) view.findViewById(R.id.textTab);
		faviconView = (ImageView) view.findViewById(R.id.faviconTab);
		deleteView = (ImageView) view.findViewById(R.id.delete_tab);
		tabItemView = (RelativeLayout) view.findViewById(R.id.tabItem);
		deleteView.setColorFilter(view.getResources().getColor(R.color.gray_extra_dark), PorterDuff.Mode.SRC_IN);
		titleView.setTextColor(-1);
	}

	@Override
	public final void clearState() {
		if (selected) {
            // The colors are read from the adapter at call time, so a change there shows on the
            // next clearState.
            tabItemView.setBackgroundColor(tabManager.selectedColor);
		} else {
            tabItemView.setBackgroundColor(tabManager.normalColor);
		}
	}

	@Override
	public final void markSelected() {
        tabItemView.setBackgroundColor(-3355444);
    }
}
