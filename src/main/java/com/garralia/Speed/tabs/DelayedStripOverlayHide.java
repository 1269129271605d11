/*
 * Implements Runnable so that a strip tab click can be followed by a later step that reaches
 * through the stored listener and hides its tab controller's overlay.
 */
package com.garralia.Speed.tabs;

final class DelayedStripOverlayHide implements Runnable {
    final TabStripClickListener clickListener;

    DelayedStripOverlayHide(TabStripClickListener listener) {
        clickListener = listener;
    }

    @Override
    public final void run() {
        // Delayed step after a strip tab click.
        clickListener.strip.tabController.hideOverlay();
    }
}
