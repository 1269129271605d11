/*
 * Finishes one fade-out started by runPendingAnimations. It reports the removal as starting when
 * the animation begins. When the animation ends, it detaches from the animator, restores full
 * alpha so the view can be shown again, and reports the holder finished.
 */
package com.garralia.Speed.animation;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Listener for one removal. In onAnimationEnd, the holder leaves removeAnimations before the idle check, so the
 * check can see it gone.
 */
final class RemoveListener extends ViewAnimationListener {
    final ViewPropertyAnimatorCompat animator;
    final RecyclerView.ViewHolder holder;
    final SlideItemAnimator owner;

    RemoveListener(final SlideItemAnimator owner, final RecyclerView.ViewHolder holder, final ViewPropertyAnimatorCompat animator) {
        super((byte) 0);
        this.owner = owner;
        this.holder = holder;
        this.animator = animator;
    }

    @Override
    public final void onAnimationStart(final View view) {
        this.owner.dispatchRemoveStarting(this.holder);
    }

    @Override
    public final void onAnimationEnd(final View view) {
        this.animator.setListener(null);
        ViewCompat.setAlpha(view, 1.0F);
        this.owner.dispatchAnimationFinished(this.holder);
        this.owner.removeAnimations.remove(this.holder);
        this.owner.dispatchIfIdle();
    }
}
