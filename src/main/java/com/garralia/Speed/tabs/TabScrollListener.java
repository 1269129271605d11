/*
 * Tracks the card stack's scroll so currentIndex and the title follow the card nearest the center,
 * and snaps that card to center once scrolling settles after the finger is lifted.
 * TabTouchListener sets locked on finger-up, and this listener clears it after snapping.
 */
package com.garralia.Speed.tabs;

import android.support.v7.widget.RecyclerView;

import com.garralia.Speed.view.XWebView;

final class TabScrollListener extends RecyclerView.OnScrollListener {
    final CardStackAdapter switcher;

    private TabScrollListener(CardStackAdapter switcher) {
        this.switcher = switcher;
    }

    TabScrollListener(CardStackAdapter switcher, byte b) {
        this(switcher);
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Snaps only when the list settles after the finger was lifted; if the current card's
        // holder isn't laid out, locked stays set.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && switcher.locked) {
            switcher.activeHolder =
                    (TabCardHolder) switcher.recyclerView.findViewHolderForAdapterPosition(switcher.currentIndex);
            if (switcher.activeHolder != null) {
                // Same centering as TabCardClickListener: the scroll equals cardLeft - centerX.
                final int cardLeft =
                        (int) switcher.activeHolder.card.getX() + switcher.halfStep;
                final int leftoverScroll;
                if (cardLeft < switcher.centerX) {
                    leftoverScroll = -(switcher.centerX - cardLeft);
                } else if (cardLeft > switcher.centerX){
                    leftoverScroll = (cardLeft - switcher.centerX);
                } else {
                    leftoverScroll = 0;
                }
                if (leftoverScroll != 0) {
                    switcher.recyclerView.smoothScrollBy(leftoverScroll, 0);
                }
                switcher.locked = false;
            }
        }
    }

    @Override
    public final void onScrolled(RecyclerView rv, int dx, int dy) {
        super.onScrolled(rv, dx, dy);

        // offsetIndex is the accumulated horizontal scroll, floored at 0; baseOffset and
        // rightOffset bound the range in which currentIndex stays the same.
        switcher.offsetIndex += dx;

        if (switcher.offsetIndex < 0) {
            switcher.offsetIndex = 0;
        }

        if (switcher.offsetIndex == 0) {
            switcher.rightOffset = switcher.halfCardWidth;
            switcher.baseOffset = switcher.leftOffset;
        }
        // Example: halfCardWidth 300 and cardStep 400: scrolling past 300 makes rightOffset 700
        // and currentIndex 1. Only one step is taken per callback, so a large dx advances a single
        // card.
        if (switcher.offsetIndex > switcher.rightOffset) {
            switcher.rightOffset += switcher.cardStep;
            switcher.baseOffset += switcher.cardStep;

            switcher.currentIndex++;
            // Clamped to the last card so the title lookup stays in range.
            if (switcher.currentIndex > switcher.cards.size() - 1) {
                switcher.currentIndex = switcher.cards.size() - 1;
            }
            switcher.titleView.setText(((XWebView) switcher.cards
                    .get(switcher.currentIndex)).getTabTitle());
        } else if (switcher.offsetIndex < switcher.baseOffset) {
            switcher.baseOffset -= switcher.cardStep;
            switcher.rightOffset -= switcher.cardStep;
            // At index 0 the range still moves back, but the index and title stay.
            if (switcher.currentIndex != 0 ) {
                switcher.currentIndex--;
                switcher.titleView.setText(((XWebView) switcher.cards
                        .get(switcher.currentIndex)).getTabTitle());
            }
        }
    }}
