/*
 * Scroll listener for the card list. It keeps the owner's currentIndex in step with the
 * accumulated horizontal offset and shows that tab's title. Each time the offset crosses
 * nextThreshold or prevThreshold, the index moves by one and both thresholds shift by one
 * cardSpacing. When scrolling goes idle while snapPending is set, it smooth-scrolls the current
 * card to centerX. CardTouchListener sets snapPending on finger up and clears it on finger down,
 * so the snap happens only after a release.
 */
package com.garralia.Speed.tabs;

import android.support.v7.widget.RecyclerView;

import com.garralia.Speed.view.XWebView;

final class CardScrollListener extends RecyclerView.OnScrollListener {
    final IncognitoCardStackAdapter owner;

    private CardScrollListener(IncognitoCardStackAdapter owner) {
        this.owner = owner;
    }

    CardScrollListener(IncognitoCardStackAdapter owner, byte ignored) {
        this(owner);
    }

    // Snaps the current card to the center once scrolling stops.
    @Override
    public final void onScrollStateChanged(RecyclerView view, int newState) {
        super.onScrollStateChanged(view, newState);
        if(newState == RecyclerView.SCROLL_STATE_IDLE && owner.snapPending) {
            owner.centredHolder = (CardViewHolder)owner.recycler.findViewHolderForAdapterPosition(owner.currentIndex);
            if(owner.centredHolder != null) {
                // The card centre is frame x plus cardCenterOffset. For example, x 100 plus offset
                // 150 gives 250; with centerX 540 the amount is -290, a scroll toward the list
                // start.
                int offset = (int) owner.centredHolder.frame.getX() + owner.cardCenterOffset;
                int amount = 0;
                if(offset < owner.centerX) {
                    amount = -(owner.centerX - offset);
                } else if(offset > owner.centerX) {
                    amount = offset - owner.centerX;
                }

                if(amount != 0)
                    owner.recycler.smoothScrollBy(amount, 0);
                // The flag is cleared only when the holder is found. If the current card has no
                // holder, the snap is retried at the next idle state.
                owner.snapPending = false;
            }

        }
    }

    @Override
    public final void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);
        owner.scrollOffset += dx;
        // The offset is clamped at zero, and at zero both thresholds go back to halfSpacing and
        // startOffset.
        if(owner.scrollOffset < 0) {
            owner.scrollOffset = 0;
        }

        if(owner.scrollOffset == 0) {
            owner.nextThreshold = owner.halfSpacing;
            owner.prevThreshold = owner.startOffset;
        }

        // One onScrolled call moves the index by at most one card, even when dx spans several
        // spacings. The index is clamped to the last item.
        if(owner.scrollOffset > owner.nextThreshold) {
            owner.nextThreshold += owner.cardSpacing;
            owner.prevThreshold += owner.cardSpacing;
            owner.currentIndex++;
            if(owner.currentIndex > owner.items.size() - 1) {
                owner.currentIndex = owner.items.size() - 1;
            }
            owner.titleView.setText(((XWebView)owner.items.get(owner.currentIndex)).getTabTitle());
        } else if(owner.scrollOffset < owner.prevThreshold) {
            owner.prevThreshold -= owner.cardSpacing;
            owner.nextThreshold -= owner.cardSpacing;
            if(owner.currentIndex != 0) {
                owner.currentIndex--;
                owner.titleView.setText(((XWebView)owner.items.get(owner.currentIndex)).getTabTitle());
            }
        }

    }
}
