/*
 * At the end of the list transition, hides the files adapter's edit bar and bottomDrawerFrame.
 * Then, as for cards, it shows horizontal or normal tabs by normalMode and places the bottom
 * drawer at drawerTopY or above drawerBottomY by the content height. Finally it restores the
 * default animation listener.
 */
package com.garralia.Speed.activity;

import android.animation.Animator;
import android.view.View;

final class ListAnimationEndListener extends AnimatorListenerBase {
    final TabDrawerController controller;

    ListAnimationEndListener(TabDrawerController controller) {
        super(controller, (byte) 0);
        this.controller = controller;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.controller.filesAdapter.hideEditBar();
        this.controller.bottomDrawerFrame.setVisibility(View.GONE);
        if (!this.controller.normalMode) {
            this.controller.showHorizontalTabs();
            this.controller.currentAdapter.restoreScroll();
            this.controller.bottomDrawer.setTranslationY(this.controller.drawerTopY);
        } else {
            this.controller.showNormalTabs();
            this.controller.bottomDrawer.setTranslationY(this.controller.drawerBottomY - this.controller.normalTabsPresenter.getContentHeight());
        }
        this.controller.currentAnimListener = this.controller.defaultAnimListener;
    }
}
