/*
 * Holder for one tab card image. markSelected grows the card to 1.04 times its size in 30 ms, and
 * clearState returns it to full normal scale just as quickly.
 */
package com.garralia.Speed.tabs;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.garralia.Speed.R;
import com.garralia.Speed.animation.AnimatableHolder;

public final class CardHolder extends RecyclerView.ViewHolder implements AnimatableHolder {
	final ImageView cardView;
	boolean selected;
	final TabCardAdapter cardAdapter;

	public CardHolder(TabCardAdapter adapter, View view) {
		super(view);
		selected = false;
		cardAdapter = adapter;
		cardView = (ImageView) view.findViewById(R.id.card);
		// Card taps go to the adapter's swipeCallback object, not to a listener created here.
		cardView.setOnClickListener(adapter.swipeCallback);
	}

	@Override
	public final void clearState() {
		cardView.animate().scaleY(1f).scaleX(1f).setDuration(30).start();
	}

	@Override
	public final void markSelected() {
		cardView.animate().scaleY(1.04f).scaleX(1.04f).setDuration(30).start();
	}
}
