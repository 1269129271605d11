/*
 * Counterpart of the back listener: at the end of the forward animation it shows only the files
 * adapter's action bar, then passes the same animator to normalAnimListener.
 */
package com.garralia.Speed.activity;

import android.animation.Animator;

final class ForwardAnimationEndListener extends AnimatorListenerBase {
    final TabDrawerController controller;

    ForwardAnimationEndListener(TabDrawerController controller) {
        super(controller, (byte) 0);
        this.controller = controller;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.controller.filesAdapter.showActionBarOnly();
        this.controller.normalAnimListener.onAnimationEnd(animation);
    }
}
