/*
 * Opens the tapped card of the card stack. Unless an animation or swipe is in progress, it records
 * the card as the front one, scrolls it to the horizontal center and asks the host to expand it
 * with that card's XWebView.
 */
package com.garralia.Speed.tabs;

import android.view.View;
import android.widget.FrameLayout;

import com.garralia.Speed.view.XWebView;

final class TabCardClickListener implements View.OnClickListener {

    final CardStackAdapter switcher;

    TabCardClickListener(CardStackAdapter switcher) {
        this.switcher = switcher;
    }

    @Override
    public final void onClick(View v) {
        // Ignores taps while a previous expand is animating or the swipe helper runs.
        if (!switcher.animating && !switcher.swipeHelper.isRunning()) {
            switcher.swipeHelper.setChangeRequested(false);

            switcher.animating = true;
            switcher.frontFrame = (FrameLayout) v;
            switcher.previousIndex = switcher.lastIndex;
            // The clicked view's tag holds its holder; frontFrame is then reset to that holder's
            // card.
            switcher.currentHolder = (TabCardHolder) switcher.frontFrame.getTag();
            switcher.frontFrame = switcher.currentHolder.card;
            switcher.lastIndex = switcher.currentHolder.getAdapterPosition();

            // Example: card x 300 plus halfStep 200 gives 500; with centerX 540 the list scrolls
            // by -40, which centers the card.
            final int cardLeft = (int) switcher.frontFrame.getX() + switcher.halfStep;;
            final int leftoverScroll;
            if (cardLeft < switcher.centerX) {
                leftoverScroll = -(switcher.centerX - cardLeft);
            } else if (cardLeft > switcher.centerX){
                leftoverScroll = (cardLeft - switcher.centerX);
            } else {
                leftoverScroll = 0;
            }

            // needsReset makes TabDrawingOrder draw frontFrame above the other cards.
            switcher.needsReset = true;
            switcher.locked = false;

            switcher.recyclerView.smoothScrollBy(leftoverScroll, 0);

            // expandCard gets 50 only when the list had to scroll, and 0 otherwise.
            int duration = 0;
            if (leftoverScroll != 0) {
                duration = 50;
            }

            switcher.currentHolder.deleteButton.setVisibility(View.GONE);

            switcher.host.expandCard((XWebView) switcher.cards.get(switcher.lastIndex), switcher.frontFrame, duration);
        }
    }
}
