/*
 * Handles a tap on a tab card. It records the tapped position and view on the adapter and shows
 * that tab's web view if it is not already current. It then smooth-scrolls the card strip so the
 * card's center lands on the adapter's scrollTarget, and posts a CardScrollRunnable that hides the
 * host overlay 150 ms later.
 */
package com.garralia.Speed.tabs;

import android.view.View;

import com.garralia.Speed.animation.AnimatableHolder;
import com.garralia.Speed.view.XWebView;

final class CardClickListener implements View.OnClickListener {
    final TabCardAdapter cardAdapter;
    int scrollOffset;

    CardClickListener(TabCardAdapter adapter) {
        cardAdapter = adapter;
        scrollOffset = 0;
    }

    /**
     * The byte is ignored. It only selects this constructor.
     */
    CardClickListener(TabCardAdapter adapter, byte unused) {
        this(adapter);
    }

    @Override
    public final void onClick(View view) {
        int cardPos = ((AnimatableHolder)view.getTag()).getAdapterPosition();
        cardAdapter.selectedIndex = cardPos;
        cardAdapter.selectedView = view;
        if (cardAdapter.activity.getCurrentWebView() != cardAdapter.items.get(cardPos)) {
            cardAdapter.activity.showWebView((XWebView) cardAdapter.items.get(cardPos), true);
        }

        scrollOffset = 0;
        // Both branches give center minus target, e.g. x 400, centerOffset 100, target 300 give
        // +200, scrolling content so the card moves 200 px left; a centered card gives 0.
        int itemCenter = (int) view.getX() + cardAdapter.centerOffset;
        if (itemCenter < cardAdapter.scrollTarget) {
            scrollOffset = -(cardAdapter.scrollTarget - itemCenter);
        } else if (itemCenter > cardAdapter.scrollTarget) {
            scrollOffset = itemCenter - cardAdapter.scrollTarget;
        }

        // Cleared so the scroll listener's idle snap does not also adjust this programmatic
        // scroll.
        cardAdapter.snapPending = false;
        cardAdapter.recyclerView.smoothScrollBy(scrollOffset, 0);
        // The overlay hides 150ms later, once the scroll has begun.
        cardAdapter.handler.postDelayed(new CardScrollRunnable(this), 150);
    }
}
