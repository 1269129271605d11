package com.garralia.Speed.activity;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener with empty callbacks for the bottom drawer's end listeners.
 */
abstract class AnimatorListenerBase extends AnimatorListenerAdapter {

    /**
     * The controller is kept by each subclass; the byte only selects this constructor.
     */
    AnimatorListenerBase(TabDrawerController controller, byte ignored) {
    }
}
