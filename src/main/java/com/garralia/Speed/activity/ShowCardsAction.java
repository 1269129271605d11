/*
 * Returns the toolbar from bookmark state to card state. It restores the default animation
 * listener and rebinds the back and new-tab buttons to the toolbar listeners. It then makes the
 * new-tab button visible and fades it in while the bookmark button and bookmark toolbar fade out.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class ShowCardsAction implements Action {
    final TabDrawerController controller;

    ShowCardsAction(TabDrawerController controller) {
        this.controller = controller;
    }

    @Override
    public final void execute() {
        this.controller.currentAnimListener = this.controller.defaultAnimListener;
        this.controller.backButton.setOnClickListener(this.controller.toolbarClickListener);
        this.controller.newTabButton.setOnClickListener(this.controller.toolbarClickListener);
        this.controller.newTabButton.setOnLongClickListener(this.controller.newTabLongClickListener);
        this.controller.newTabButton.setVisibility(View.VISIBLE);
        this.controller.bookmarkButton.animate().alpha(0.0f).setListener(null);
        // The listener hideListenerFor builds for bookmarkButton is attached to newTabButton's
        // fade-in, since bookmarkButton's own fade has its listener cleared.
        this.controller.newTabButton.animate().alpha(1.0f).setListener(TabDrawerController.hideListenerFor(this.controller, this.controller.bookmarkButton));
        this.controller.bookmarkToolbar.animate().alpha(0.0f).setDuration(150).setListener(TabDrawerController.hideListenerFor(this.controller, this.controller.bookmarkToolbar));
    }
}
