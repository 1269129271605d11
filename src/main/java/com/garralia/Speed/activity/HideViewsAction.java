/*
 * Fades the file toolbar and file list to transparent, attaching the listeners that
 * hideListenerFor and swapListenerFor build for those views. It also points the back and new-tab
 * buttons back at the toolbar click listener, and the new-tab button at its long-click listener.
 */
package com.garralia.Speed.activity;

final class HideViewsAction implements Action {
    final TabDrawerController controller;

    HideViewsAction(TabDrawerController controller) {
        this.controller = controller;
    }

    @Override
    public final void execute() {
        this.controller.fileToolbar.animate().alpha(0.0f).setListener(TabDrawerController.hideListenerFor(this.controller, this.controller.fileToolbar));
        this.controller.fileList.animate().alpha(0.0f).setListener(TabDrawerController.swapListenerFor(this.controller, this.controller.fileList));
        this.controller.backButton.setOnClickListener(this.controller.toolbarClickListener);
        this.controller.newTabButton.setOnClickListener(this.controller.toolbarClickListener);
        this.controller.newTabButton.setOnLongClickListener(this.controller.newTabLongClickListener);
        this.controller.fileToolbar.animate().alpha(0.0f).setDuration(150).setListener(TabDrawerController.hideListenerFor(this.controller, this.controller.fileToolbar));
    }
}
