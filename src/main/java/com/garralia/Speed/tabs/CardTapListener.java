/*
 * Click handler for a card. Unless an animation or swipe is already running, it records the tapped
 * card, its holder and its old and new positions on the owner. It then smooth-scrolls the card to
 * centerX and asks cardHost to expand that tab from the card.
 */
package com.garralia.Speed.tabs;

import android.view.View;
import android.widget.FrameLayout;

import com.garralia.Speed.view.XWebView;

final class CardTapListener implements View.OnClickListener {
    final IncognitoCardStackAdapter owner;

    CardTapListener(IncognitoCardStackAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if(!this.owner.animating && !this.owner.swipeHelper.isRunning()) {
            // While animating is true, later taps do nothing until the flag is cleared.
            this.owner.animating = true;
            this.owner.swipeHelper.setChangeRequested(false);
            this.owner.selectedCard = (FrameLayout)view;
            this.owner.previousPosition = this.owner.currentPosition;
            // The tapped view's tag is its CardViewHolder; selectedCard is then re-read from that
            // holder's frame.
            this.owner.selectedHolder = (CardViewHolder)this.owner.selectedCard.getTag();
            this.owner.selectedCard = this.owner.selectedHolder.frame;
            // currentPosition is taken from the holder, so the tab passed to expandCard matches
            // the tapped card.
            this.owner.currentPosition = this.owner.selectedHolder.getAdapterPosition();
            // Distance needed to bring the tapped card to the horizontal center
            int cardCenter = (int) this.owner.selectedCard.getX() + this.owner.cardCenterOffset;
            // For example, a card centre of 300 with centerX 540 gives -240, and a centre of 540
            // gives 0.
            int scrollDistance;
            if(cardCenter < this.owner.centerX) {
                scrollDistance = -(this.owner.centerX - cardCenter);
            } else if(cardCenter > this.owner.centerX) {
                scrollDistance = cardCenter - this.owner.centerX;
            } else {
                scrollDistance = 0;
            }

            // scrolling makes CardOrderCallback draw this card on top. Clearing snapPending stops
            // CardScrollListener from re-centring on currentIndex when this scroll goes idle.
            this.owner.scrolling = true;
            this.owner.snapPending = false;
            this.owner.recycler.smoothScrollBy(scrollDistance, 0);
            int delay;
            // The delay is 50 when the card must first scroll and 0 when it is already centred.
            if(scrollDistance != 0) {
                delay = 50;
            } else {
                delay = scrollDistance;
            }

            this.owner.selectedHolder.deleteButton.setVisibility(View.GONE);
            this.owner.cardHost.expandCard((XWebView)this.owner.items.get(this.owner.currentPosition), this.owner.selectedCard, delay);

        }
    }
}
