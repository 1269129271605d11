package com.garralia.Speed.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Animator listener with empty callbacks; subclasses override the ones they need.
 */
public abstract class AnimatorAdapter extends AnimatorListenerAdapter {

    /**
     * A listener that hides the view (GONE) once the animation ends.
     */
    public static AnimatorAdapter forView(final View view) {
        return new AnimatorAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                view.setVisibility(View.GONE);
            }
        };
    }
}
