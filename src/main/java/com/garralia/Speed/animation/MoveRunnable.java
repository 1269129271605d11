package com.garralia.Speed.animation;

import android.support.v4.view.bx;
import android.support.v4.view.dv;
import android.view.View;

import java.util.ArrayList;

/**
 * Starts one batch of moves, then drops the batch from movesLists.
 */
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
            final View view = record.holder.a_3;
            final int deltaX = record.toX - record.fromX;
            final int deltaY = record.toY - record.fromY;
            // Only axes with a nonzero delta are given a target of 0.
            if (deltaX != 0) {
                bx.t(view).b(0.0F);
            }

            if (deltaY != 0) {
                bx.t(view).c(0.0F);
            }

            final dv animator = bx.t(view);
            this.owner.moveAnimations.add(record.holder);
            animator.a(this.owner.d()).a(new MoveListener(this.owner, record.holder, deltaX, deltaY, animator)).c();
        }

        // The batch is cleared before it is removed. ArrayList.remove(Object) compares with
        // equals, so the first empty list in movesLists is the one removed.
        this.items.clear();
        this.owner.movesLists.remove(this.items);
    }
}
