/*
 * View holder for one card, holding its frame and delete button and routing frame clicks to the
 * owner's shared tap listener. As an AnimatableHolder it scales the frame to 1.04 when marked
 * selected and back to 1.0 when cleared, each over 30 ms.
 */
package com.garralia.Speed.tabs;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garralia.Speed.R;
import com.garralia.Speed.animation.AnimatableHolder;

public final class CardViewHolder extends RecyclerView.ViewHolder implements AnimatableHolder {
    final IncognitoCardStackAdapter owner;
    final FrameLayout frame;
    final ImageView deleteButton;
    boolean selected = false;

    public CardViewHolder(IncognitoCardStackAdapter owner, View view) {
        super(view);
        this.owner = owner;
        this.frame = (FrameLayout)view.findViewById(R.id.card);
        this.deleteButton = (ImageView)view.findViewById(R.id.delete);
        // owner.onCardTap must already be set when holders are created, or frame clicks go
        // unhandled.
        this.frame.setOnClickListener(owner.onCardTap);
    }

    @Override
    public final void markSelected() {
        this.frame.animate().scaleY(1.04F).scaleX(1.04F).setDuration(30L).start();
    }

    @Override
    public final void clearState() {
        this.frame.animate().scaleY(1.0F).scaleX(1.0F).setDuration(30L).start();
    }
}
