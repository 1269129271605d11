package com.garralia.Speed.tabs;

final class CardScrollRunnable implements Runnable {
	final CardClickListener clickListener;
	
	CardScrollRunnable(CardClickListener slistener) {
		clickListener = slistener;
	}

	@Override
	public final void run() {
        // Hides the host's overlay once the card scroll has started.
        clickListener.cardAdapter.host.hideOverlay();
    }
}
