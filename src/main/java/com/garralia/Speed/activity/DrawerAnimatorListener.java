package com.garralia.Speed.activity;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener with empty callbacks for the bottom drawer (BottomDrawerController) end
 * listeners.
 */
abstract class DrawerAnimatorListener extends AnimatorListenerAdapter {

    /**
     * The controller is kept by each subclass; the byte only selects this constructor.
     */
    DrawerAnimatorListener(BottomDrawerController controller, byte ignored) {
    }
}
