/*
 * Handles a tap on a card's delete button. It hides the button, clears the card's snapshot, makes
 * a neighbouring card active and then asks the activity to close that tab.
 */
package com.garralia.Speed.tabs;

import android.view.View;

final class CardCloseListener implements View.OnClickListener {

    final CardStackAdapter cardStack;

    CardCloseListener(CardStackAdapter cardStack) {
        this.cardStack = cardStack;
    }

    @Override
    public final void onClick(View view) {
        TabCardHolder holder = (TabCardHolder) view.getTag();

        holder.deleteButton.setVisibility(View.GONE);
        holder.card.setBackground(null);

        this.cardStack.scrollToCard(holder.getAdapterPosition());

        this.cardStack.activity.closeTab(holder.getAdapterPosition(), this.cardStack.incognito);
    }
}
