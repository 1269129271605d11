/*
 * Ends the incoming half of a change animation started by ChangeRunnable. When it ends, it
 * detaches from the animator, resets the new view to full alpha and zero translation, reports
 * changeInfo.newHolder finished, removes it from the owner's changeAnimations and then lets the
 * owner check for idleness. The reset acts on the stored view rather than the callback argument.
 */
package com.garralia.Speed.animation;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.view.View;

final class ChangeFadeListener extends ViewAnimationListener {
    final SlideItemAnimator owner;
    final ChangeInfo changeInfo;
    final ViewPropertyAnimatorCompat animator;
    final View view;

    ChangeFadeListener(final SlideItemAnimator owner, final ChangeInfo changeInfo, final ViewPropertyAnimatorCompat animator, final View view) {
        super((byte) 0);
        this.owner = owner;
        this.changeInfo = changeInfo;
        this.animator = animator;
        this.view = view;
    }

    @Override
    public final void onAnimationStart(final View view) {
    }

    @Override
    public final void onAnimationEnd(final View view) {
        this.animator.setListener(null);
        ViewCompat.setAlpha(this.view, 1.0f);
        ViewCompat.setTranslationX(this.view, 0.0f);
        ViewCompat.setTranslationY(this.view, 0.0f);
        this.owner.dispatchAnimationFinished(this.changeInfo.newHolder);
        this.owner.changeAnimations.remove(this.changeInfo.newHolder);
        this.owner.dispatchIfIdle();
    }
}
