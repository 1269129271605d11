/*
 * Animator listener that, when the animation ends or is cancelled, hides the controller's current
 * blankView and makes the view field the new blankView.
 */
package com.garralia.Speed.activity;

import android.animation.Animator;
import android.view.View;

final class SwapViewAnimationListener extends AnimatorListenerBase {
    final TabDrawerController controller;
    View view;

private SwapViewAnimationListener(TabDrawerController controller) {
        super(controller, (byte) 0);
        this.controller = controller;
    }

    SwapViewAnimationListener(TabDrawerController controller, byte ignored) {
        this(controller);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        onAnimationEnd(animation);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        controller.blankView.setVisibility(View.GONE);
        // view must be set before the animation ends, or blankView becomes null.
        controller.blankView = view;
    }
}
