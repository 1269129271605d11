/*
 * When the card transition ends, hides bottomDrawerFrame and resets its alpha to 1. It then shows
 * the tab layout that matches normalMode, positions the bottom drawer for it, and restores the
 * default animation listener.
 */
package com.garralia.Speed.activity;

import android.animation.Animator;
import android.view.View;

final class CardAnimationEndListener extends AnimatorListenerBase {
    final TabDrawerController controller;

    CardAnimationEndListener(TabDrawerController controller) {
        super(controller, (byte) 0);
        this.controller = controller;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.controller.bottomDrawerFrame.setVisibility(View.GONE);
        this.controller.bottomDrawerFrame.setAlpha(1.0f);
        if (!this.controller.normalMode) {
            this.controller.showHorizontalTabs();
            this.controller.currentAdapter.restoreScroll();
            this.controller.bottomDrawer.setTranslationY(this.controller.drawerTopY);
        } else {
            this.controller.showNormalTabs();
            // Normal mode raises the drawer from drawerBottomY by the presenter's content height;
            // for example, 1500 and 400 give 1100.
            this.controller.bottomDrawer.setTranslationY(this.controller.drawerBottomY - this.controller.normalTabsPresenter.getContentHeight());
        }
        this.controller.currentAnimListener = this.controller.defaultAnimListener;
    }
}
