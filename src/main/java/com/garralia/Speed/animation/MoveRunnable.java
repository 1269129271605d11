/*
 * Starts one batch of moves queued by animateMove. Each view already carries a negative offset
 * equal to its distance and is animated back to zero on each axis that moved, over the owner's
 * move duration. A MoveListener receives the deltas and finishes the move.
 */
package com.garralia.Speed.animation;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.view.View;

import java.util.ArrayList;

final class MoveRunnable implements Runnable {
    final ArrayList items;
    final SlideItemAnimator owner;

    MoveRunnable(final SlideItemAnimator owner, final ArrayList items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final void run() {
        for (final Object item : this.items) {
            final MoveRecord record = (MoveRecord) item;
            final View view = record.holder.itemView;
            final int deltaX = record.toX - record.fromX;
            final int deltaY = record.toY - record.fromY;
            // Example: fromX 0 and toX 50 give deltaX 50; animateMove set translationX to -50, and
            // this animates it back to 0.
            if (deltaX != 0) {
                ViewCompat.animate(view).translationX(0.0F);
            }

            if (deltaY != 0) {
                ViewCompat.animate(view).translationY(0.0F);
            }

            final ViewPropertyAnimatorCompat animator = ViewCompat.animate(view);
            // The holder is registered before start, so the MoveListener's removal finds it when
            // the animation ends.
            this.owner.moveAnimations.add(record.holder);
            animator.setDuration(this.owner.getMoveDuration()).setListener(new MoveListener(this.owner, record.holder, deltaX, deltaY, animator)).start();
        }

        // Clearing and unregistering the batch means endAnimation and endAnimations no longer
        // treat these moves as batched.
        this.items.clear();
        this.owner.movesLists.remove(this.items);
    }
}
