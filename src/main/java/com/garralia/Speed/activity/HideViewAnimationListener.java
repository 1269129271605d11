/*
 * Animator listener that sets the given view to GONE when the animation ends; it overrides only
 * onAnimationEnd, leaving the other callbacks to AnimatorListenerBase.
 */
package com.garralia.Speed.activity;

import android.animation.Animator;
import android.view.View;

final class HideViewAnimationListener extends AnimatorListenerBase {
    final TabDrawerController controller;
    View view;

    public HideViewAnimationListener(TabDrawerController controller, View view) {
        super(controller, (byte) 0);
        this.controller = controller;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
    }
}
