package com.garralia.Speed.activity;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener with empty callbacks for the bookmark panel's drag animations.
 */
abstract class CancelDialogListener extends AnimatorListenerAdapter {

    CancelDialogListener(BookmarkPanel panel) {
    }
}
