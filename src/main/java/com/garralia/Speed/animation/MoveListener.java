package com.garralia.Speed.animation;

import android.support.v4.view.bx;
import android.support.v4.view.dv;
import android.support.v4.view.el;
import android.support.v7.widget.cf;
import android.view.View;

/**
 * Listener for one move. dx and dy record which axes moved, and c touches only those axes.
 */
final class MoveListener extends ViewAnimationListener {
    final dv animator;
    final int dx;
    final int dy;
    final cf holder;
    final SlideItemAnimator owner;

    MoveListener(final SlideItemAnimator owner, final cf holder, final int dx, final int dy, final dv animator) {
        super((byte) 0);
        this.owner = owner;
        this.holder = holder;
        this.dx = dx;
        this.dy = dy;
        this.animator = animator;
    }

    @Override
    public final void a(final View view) {
    }

    @Override
    public final void b(final View view) {
        this.animator.a((el) null);
        this.owner.e(this.holder);
        this.owner.moveAnimations.remove(this.holder);
        // The holder leaves moveAnimations before the idle check.
        this.owner.dispatchIfIdle();
    }

    @Override
    public final void c(final View view) {
        if (this.dx != 0) {
            bx.a(view, 0.0F);
        }

        if (this.dy != 0) {
            bx.b(view, 0.0F);
        }

    }
}
