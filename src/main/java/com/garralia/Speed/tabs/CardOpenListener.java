package com.garralia.Speed.tabs;

import android.view.View;

/**
 * Handles the delete button: it hides the button, drops the preview, picks the neighbour, then
 * closes the tab.
 */
final class CardOpenListener implements View.OnClickListener {
    final CardStackAdapter2 owner;

    CardOpenListener(CardStackAdapter2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        CardViewHolder itemHolder = (CardViewHolder) view.getTag();
        itemHolder.deleteButton.setVisibility(View.GONE);
        itemHolder.frame.setBackground(null);
        owner.selectNeighbor(itemHolder.getAdapterPosition());
        owner.browser.closeTab(itemHolder.getAdapterPosition(), owner.newTab);
    }
}
