/*
 * Like ShowCardsAction without the button fades. It restores the default animation listener,
 * rebinds the back and new-tab buttons to the toolbar listeners, and fades the bookmark toolbar
 * out over 150 ms with the listener hideListenerFor builds for it.
 */
package com.garralia.Speed.activity;

final class ShowListAction implements Action {
    final TabDrawerController controller;

    ShowListAction(TabDrawerController controller) {
        this.controller = controller;
    }

    @Override
    public final void execute() {
        this.controller.currentAnimListener = this.controller.defaultAnimListener;
        this.controller.backButton.setOnClickListener(this.controller.toolbarClickListener);
        this.controller.newTabButton.setOnClickListener(this.controller.toolbarClickListener);
        this.controller.newTabButton.setOnLongClickListener(this.controller.newTabLongClickListener);
        this.controller.bookmarkToolbar.animate().alpha(0.0f).setDuration(150).setListener(TabDrawerController.hideListenerFor(this.controller, this.controller.bookmarkToolbar));
    }
}
