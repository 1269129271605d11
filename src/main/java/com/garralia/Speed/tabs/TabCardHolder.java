/*
 * Holds one card of the card stack with its frame and delete button. A tap on the card goes to the
 * adapter's shared tabClickListener, and markSelected and clearState scale the card to 1.04 and
 * back to 1 over 30ms as its highlight.
 */
package com.garralia.Speed.tabs;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garralia.Speed.R;
import com.garralia.Speed.animation.AnimatableHolder;

public final class TabCardHolder extends RecyclerView.ViewHolder implements AnimatableHolder {
    final CardStackAdapter switcher;
    final FrameLayout card;
    final ImageView deleteButton;

    boolean highlighted = false;

    /**
     * Creates a new card
     * 
     * @param adapter Adapter
     * @param view View
     */
    public TabCardHolder(CardStackAdapter adapter, View view) {
        super(view);
        switcher = adapter;

        card = (FrameLayout) view.findViewById(R.id.card);
        deleteButton = (ImageView) view.findViewById(R.id.delete);

        // Every card shares one listener, which expects the card's tag to hold this holder.
        card.setOnClickListener(adapter.tabClickListener);
    }

    @Override
    public final void markSelected() {
        card.animate().scaleY(1.04f).scaleX(1.04f).setDuration(30).start();
    }

    @Override
    public final void clearState() {
        card.animate().scaleY(1f).scaleX(1f).setDuration(30).start();
    }
}
