package com.garralia.Speed.animation;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.view.View;

/**
 * Completion listener for the old holder of one change. Its view is reset to full opacity and no
 * offset, and the holder leaves changeAnimations before dispatchIfIdle runs.
 */
final class OldChangeListener extends ViewAnimationListener {
    final SlideItemAnimator owner;
    final ChangeInfo changeInfo;
    final ViewPropertyAnimatorCompat animator;

    OldChangeListener(final SlideItemAnimator owner, final ChangeInfo changeInfo, final ViewPropertyAnimatorCompat animator) {
        super((byte) 0);
        this.owner = owner;
        this.changeInfo = changeInfo;
        this.animator = animator;
    }

    @Override
    public final void onAnimationEnd(final View view) {
        this.animator.setListener(null);
        ViewCompat.setAlpha(view, 1.0f);
        ViewCompat.setTranslationX(view, 0.0f);
        ViewCompat.setTranslationY(view, 0.0f);
        this.owner.dispatchAnimationFinished(this.changeInfo.oldHolder);
        this.owner.changeAnimations.remove(this.changeInfo.oldHolder);
        this.owner.dispatchIfIdle();
    }
}
