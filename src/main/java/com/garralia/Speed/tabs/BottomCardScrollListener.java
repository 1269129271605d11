package com.garralia.Speed.tabs;

import android.support.v7.widget.RecyclerView;

import com.garralia.Speed.view.XWebView;

/**
 * Tracks which card is centred while scrolling and snaps it to scrollTarget once scrolling stops.
 */
final class BottomCardScrollListener extends RecyclerView.OnScrollListener {
	final TabCardAdapter cardAdapter;
	int scrollOffset;

	BottomCardScrollListener(TabCardAdapter adapter) {
		scrollOffset = 0;
		cardAdapter = adapter;
	}

	/**
	 * The byte is ignored. It only selects this constructor.
	 */
	BottomCardScrollListener(TabCardAdapter adapter, byte unused) {
		this(adapter);
	}

	@Override
	public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		// Only on state 0 after a finger lift; a programmatic scroll leaves snapPending false.
		if (newState == RecyclerView.SCROLL_STATE_IDLE && cardAdapter.snapPending) {
			CardHolder holder = (CardHolder) cardAdapter.recyclerView
					.findViewHolderForAdapterPosition(cardAdapter.currentIndex);
			// If the current card has no holder yet, the flag stays set and the next stop retries.
			if (holder != null) {
				scrollOffset = 0;
				int itemCenter = (int) holder.cardView.getX()
						+ cardAdapter.centerOffset;
				if (itemCenter < cardAdapter.scrollTarget) {
					scrollOffset = -(cardAdapter.scrollTarget - itemCenter);
				} else if (itemCenter > cardAdapter.scrollTarget) {
					scrollOffset = itemCenter - cardAdapter.scrollTarget;
				}

				cardAdapter.recyclerView.smoothScrollBy(scrollOffset, 0);
				// Cleared so the snap's own stop does not snap again.
				cardAdapter.snapPending = false;
			}
		}
	}

	@Override
	public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		// offsetIndex accumulates horizontal scroll and never drops below 0.
		cardAdapter.offsetIndex = cardAdapter.offsetIndex + dx;
		if (cardAdapter.offsetIndex < 0) {
			cardAdapter.offsetIndex = 0;
		}

		// Example: cardWidth 300, edges 0 and 300; offsetIndex 320 moves edges to 300 and 600 and
		// advances the index. Only one card step per callback, however large dx is.
		if (cardAdapter.offsetIndex > cardAdapter.rightOffset) {
			cardAdapter.rightOffset = cardAdapter.rightOffset
					+ cardAdapter.cardWidth;
			cardAdapter.leftOffset = cardAdapter.leftOffset + cardAdapter.cardWidth;
			cardAdapter.currentIndex++;
			// Clamped to the last card.
			if (cardAdapter.currentIndex > cardAdapter.items.size() - 1) {
				cardAdapter.currentIndex = cardAdapter.items.size() - 1;
			}

			cardAdapter.titleView.setText((CharSequence) ((XWebView) cardAdapter.items
					.get(cardAdapter.currentIndex)).getTabTitle());
		} else if (cardAdapter.offsetIndex < cardAdapter.leftOffset) {
			cardAdapter.leftOffset = cardAdapter.leftOffset - cardAdapter.cardWidth;
			cardAdapter.rightOffset = cardAdapter.rightOffset
					- cardAdapter.cardWidth;
			// At the first card the edges still shift but the index stays 0.
			if (cardAdapter.currentIndex == 0) {
				return;
			}

			cardAdapter.currentIndex--;
			cardAdapter.titleView.setText((CharSequence) ((XWebView) cardAdapter.items
					.get(cardAdapter.currentIndex)).getTabTitle());
		}
	}
}
