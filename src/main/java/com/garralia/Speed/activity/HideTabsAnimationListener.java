/*
 * Animation-end handler that hides the bottom drawer frame, resets the drawer's translation
 * according to normalMode, then resets the activity's back action.
 */
package com.garralia.Speed.activity;

import android.animation.Animator;
import android.view.View;

final class HideTabsAnimationListener extends AnimatorListenerBase {
    final TabDrawerController controller;

HideTabsAnimationListener(TabDrawerController controller) {
        super(controller, (byte) 0);
        this.controller = controller;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        controller.bottomDrawerFrame.setVisibility(View.GONE);
        // Restores full opacity for the next time the frame is shown.
        controller.bottomDrawerFrame.setAlpha(1.0F);
        if (!controller.normalMode) {
            controller.currentAdapter.restoreScroll();
            controller.bottomDrawer.setTranslationY(controller.drawerTopY);
        } else {
            // For example, drawerBottomY 1200 and content height 400 give a translation of 800.
            float offset = controller.drawerBottomY - controller.currentPresenter.getContentHeight();
            controller.bottomDrawer.setTranslationY(offset);
        }
        controller.activity.resetBackAction();
    }
}
