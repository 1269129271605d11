/*
 * At the end of the back animation, hides the files adapter's import bar, then passes the same
 * animator to the controller's normalAnimListener for its usual end handling.
 */
package com.garralia.Speed.activity;

import android.animation.Animator;

final class BackAnimationEndListener extends AnimatorListenerBase {
    final TabDrawerController controller;

    BackAnimationEndListener(TabDrawerController controller) {
        super(controller, (byte) 0);
        this.controller = controller;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.controller.filesAdapter.hideImportBar();
        this.controller.normalAnimListener.onAnimationEnd(animation);
    }
}
