package com.garralia.Speed.animation;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

/**
 * View animation listener with empty callbacks; subclasses override the ones they need.
 */
abstract class ViewAnimationListener implements ViewPropertyAnimatorListener {

    private ViewAnimationListener() {
    }

    /**
     * The byte is ignored. It only selects this package-visible constructor.
     */
    ViewAnimationListener(byte ignored) {
        this();
    }

    @Override
    public void onAnimationStart(final View view) {
    }

    @Override
    public void onAnimationEnd(final View view) {
    }

    @Override
    public void onAnimationCancel(final View view) {
    }
}
