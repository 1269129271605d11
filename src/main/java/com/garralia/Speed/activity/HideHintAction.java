/*
 * Action that hides the controller's card view title by setting it GONE, so it no longer takes
 * layout space.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class HideHintAction implements Action {
    final TabDrawerController controller;

    HideHintAction(TabDrawerController controller) {
        this.controller = controller;
    }

    @Override
    public final void execute() {
        this.controller.cardViewTitle.setVisibility(View.GONE);
    }
}
