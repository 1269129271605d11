/*
 * Gives only the first card, position 0, a 120dp left inset so the row of cards starts that far
 * in; every other card gets no offset.
 */
package com.garralia.Speed.tabs;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garralia.Speed.update.DisplayUtils;

public final class FirstCardInsetDecoration extends RecyclerView.ItemDecoration {
	private int leftMargin;
	final TabCardAdapter cardAdapter;
	
	public FirstCardInsetDecoration(TabCardAdapter cardAdapter) {
		leftMargin = DisplayUtils.dpToPx(120);
		this.cardAdapter = cardAdapter;
	}

	@Override
	public final void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
		int pos = parent.getChildAdapterPosition(view);
		// Views being removed report NO_POSITION (-1), so they get no inset.
		if (pos == 0) {
			rect.left = leftMargin;
		}
	}
}
