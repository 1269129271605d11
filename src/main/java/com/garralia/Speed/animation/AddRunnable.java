package com.garralia.Speed.animation;

import android.support.v4.view.bx;
import android.support.v4.view.dv;
import android.support.v7.widget.cf;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;

/**
 * Starts one batch of additions with a fixed 250 ms and DecelerateInterpolator(1.0F), independent
 * of the animator's own durations.
 */
final class AddRunnable implements Runnable {
    final ArrayList items;
    final SlideItemAnimator owner;

    AddRunnable(final SlideItemAnimator owner, final ArrayList items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final void run() {
        for (final Object item : this.items) {
            final cf holder = (cf) item;
            final View view = holder.a_3;
            final dv animator = bx.t(view);
            this.owner.addAnimations.add(holder);
            animator.a(1.0F).c(0.0F).a(new DecelerateInterpolator(1.0F)).a(250L).a(new AddListener(this.owner, holder, animator)).c();
        }

        // Cleared before removal. List equality makes remove drop the first empty batch in
        // additionsLists.
        this.items.clear();
        this.owner.additionsLists.remove(this.items);
    }
}
