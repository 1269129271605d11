package com.garralia.Speed.animation;

import android.support.v4.view.bx;
import android.support.v4.view.dv;
import android.support.v4.view.el;
import android.support.v7.widget.cf;
import android.view.View;

/**
 * Listener for one addition. onAnimationsFinished is called after every single addition, even
 * while other animations are still running.
 */
final class AddListener extends ViewAnimationListener {
    final dv animator;
    final cf holder;
    final SlideItemAnimator owner;

    AddListener(final SlideItemAnimator owner, final cf holder, final dv animator) {
        super((byte) 0);
        this.owner = owner;
        this.holder = holder;
        this.animator = animator;
    }

    @Override
    public final void a(final View view) {
    }

    @Override
    public final void b(final View view) {
        this.animator.a((el) null);
        this.owner.e(this.holder);
        this.owner.addAnimations.remove(this.holder);
        // The idle check runs before the callback, so the animator may already have reported
        // finished.
        this.owner.dispatchIfIdle();
        this.owner.listener.onAnimationsFinished();
    }

    @Override
    public final void c(final View view) {
        bx.c(view, 1.0F);
        bx.b(view, 0.0F);
    }
}
