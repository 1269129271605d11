/*
 * When the slide-back animation ends, restores the dragged view, hides the edit layout, removes
 * the intercepting view, clears revealed and calls the activity's resetBackAction.
 */
package com.garralia.Speed.activity;

import android.animation.Animator;
import android.view.View;
import com.garralia.Speed.animation.AnimatorAdapter;

final class ResetAnimationListener extends AnimatorAdapter {
    final SwipeTouchHandler owner;

    ResetAnimationListener(final SwipeTouchHandler owner) {
        this.owner = owner;
    }

    private boolean resetOnEnd = false;

    /**
     * Returns this so it can be passed straight to setListener; the flag also zeroes the overlay
     * translation and restores alpha, once, then clears itself.
     */
    public final ResetAnimationListener markResetOnEnd() {
        resetOnEnd = true;
        return this;
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        owner.draggedView.setVisibility(View.VISIBLE);
        owner.panel.bookmarkEditLayout.setVisibility(View.GONE);
        owner.panel.container.removeView(owner.panel.interceptView);
        owner.revealed = false;

        if (resetOnEnd) {
            owner.panel.editOverlay.setTranslationX(0);
            owner.panel.bookmarkEditLayout.setAlpha(1f);
            resetOnEnd = false;
        }

        owner.panel.activity.resetBackAction();
    }
}
