/*
 * Finishes one move animation started by MoveRunnable. When it ends, it detaches from the
 * animator, reports the holder finished, removes it from the owner's moveAnimations and lets the
 * owner report idleness if nothing else is running.
 */
package com.garralia.Speed.animation;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Listener for one move. dx and dy record which axes moved, and onAnimationCancel touches only those axes.
 */
final class MoveListener extends ViewAnimationListener {
    final ViewPropertyAnimatorCompat animator;
    final int dx;
    final int dy;
    final RecyclerView.ViewHolder holder;
    final SlideItemAnimator owner;

    MoveListener(final SlideItemAnimator owner, final RecyclerView.ViewHolder holder, final int dx, final int dy, final ViewPropertyAnimatorCompat animator) {
        super((byte) 0);
        this.owner = owner;
        this.holder = holder;
        this.dx = dx;
        this.dy = dy;
        this.animator = animator;
    }

    @Override
    public final void onAnimationStart(final View view) {
    }

    @Override
    public final void onAnimationEnd(final View view) {
        // Clearing the listener first keeps this object from receiving callbacks for a later
        // animation started on the same animator.
        this.animator.setListener(null);
        this.owner.dispatchAnimationFinished(this.holder);
        this.owner.moveAnimations.remove(this.holder);
        this.owner.dispatchIfIdle();
    }

    @Override
    public final void onAnimationCancel(final View view) {
        // A nonzero delta means MoveRunnable animated that axis, so only those axes are snapped
        // back to zero on cancel.
        if (this.dx != 0) {
            ViewCompat.setTranslationX(view, 0.0F);
        }

        if (this.dy != 0) {
            ViewCompat.setTranslationY(view, 0.0F);
        }

    }
}
