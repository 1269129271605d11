package com.garralia.Speed.activity;

import android.animation.Animator;

/**
 * Removes the overlay from the root layout when its animation ends.
 */
final class RemoveViewAnimatorListener implements Animator.AnimatorListener {
    final BrowserActivity activity;

RemoveViewAnimatorListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Animator.cancel() also reports an end, so a cancelled animation removes the overlay too.
        activity.rootLayout.removeView(activity.overlayView);
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }
}
