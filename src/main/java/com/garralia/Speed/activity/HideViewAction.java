/*
 * Action that removes the card view title from layout by setting it GONE, so it takes no space.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class HideViewAction implements Action {
    final TabDrawerController controller;

HideViewAction(TabDrawerController controller) {
        this.controller = controller;
    }

    @Override
    public final void execute() {
        controller.cardViewTitle.setVisibility(View.GONE);
    }
}
