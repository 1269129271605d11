/*
 * Click handler for a card's delete button. It takes the card's holder from the view tag, hides
 * the button, clears the frame background, moves the selection to a neighbour, and then has the
 * browser close the tab at that position.
 */
package com.garralia.Speed.tabs;

import android.view.View;

final class CardDeleteListener implements View.OnClickListener {
    final IncognitoCardStackAdapter owner;

    CardDeleteListener(IncognitoCardStackAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view's tag must be this card's CardViewHolder, or the cast throws.
        CardViewHolder itemHolder = (CardViewHolder) view.getTag();
        itemHolder.deleteButton.setVisibility(View.GONE);
        itemHolder.frame.setBackground(null);
        owner.selectNeighbor(itemHolder.getAdapterPosition());
        owner.browser.closeTab(itemHolder.getAdapterPosition(), owner.incognito);
    }
}
