package com.garralia.Speed.animation;

import android.support.v4.view.bx;
import android.support.v4.view.dv;
import android.support.v4.view.el;
import android.support.v7.widget.cf;
import android.view.View;

/**
 * Listener for one removal. In b, the holder leaves removeAnimations before the idle check, so the
 * check can see it gone.
 */
final class RemoveListener extends ViewAnimationListener {
    final dv animator;
    final cf holder;
    final SlideItemAnimator owner;

    RemoveListener(final SlideItemAnimator owner, final cf holder, final dv animator) {
        super((byte) 0);
        this.owner = owner;
        this.holder = holder;
        this.animator = animator;
    }

    @Override
    public final void a(final View view) {
        this.owner.g(this.holder);
    }

    @Override
    public final void b(final View view) {
        this.animator.a((el) null);
        bx.c(view, 1.0F);
        this.owner.e(this.holder);
        this.owner.removeAnimations.remove(this.holder);
        this.owner.dispatchIfIdle();
    }
}
