/*
 * Ends one slide-in animation started by AddRunnable. When it ends, it detaches itself from the
 * animator, reports the holder finished, drops the holder from the owner's addAnimations, lets the
 * owner check for overall idleness, and then notifies the owner's callback. When it is cancelled,
 * it restores full alpha and zero vertical offset.
 */
package com.garralia.Speed.animation;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

final class AddListener extends ViewAnimationListener {
    final ViewPropertyAnimatorCompat animator;
    final RecyclerView.ViewHolder holder;
    final SlideItemAnimator owner;

    AddListener(final SlideItemAnimator owner, final RecyclerView.ViewHolder holder, final ViewPropertyAnimatorCompat animator) {
        super((byte) 0);
        this.owner = owner;
        this.holder = holder;
        this.animator = animator;
    }

    @Override
    public final void onAnimationStart(final View view) {
    }

    @Override
    public final void onAnimationEnd(final View view) {
        this.animator.setListener(null);
        this.owner.dispatchAnimationFinished(this.holder);
        this.owner.addAnimations.remove(this.holder);
        this.owner.dispatchIfIdle();
        // The callback fires at the end of every add, whether or not other animations are still
        // running.
        this.owner.listener.onAnimationsFinished();
    }

    @Override
    public final void onAnimationCancel(final View view) {
        ViewCompat.setAlpha(view, 1.0F);
        ViewCompat.setTranslationY(view, 0.0F);
    }
}
