/*
 * Starts one batch of queued slide-ins. Each holder is registered in the owner's addAnimations,
 * then its view animates from the alpha and Y offset that animateAdd set to alpha 1 and offset 0,
 * over 250 ms with deceleration. An AddListener finishes each one.
 */
package com.garralia.Speed.animation;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;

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
            final RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) item;
            final View view = holder.itemView;
            final ViewPropertyAnimatorCompat animator = ViewCompat.animate(view);
            this.owner.addAnimations.add(holder);
            animator.alpha(1.0F).translationY(0.0F).setInterpolator(new DecelerateInterpolator(1.0F)).setDuration(250L).setListener(new AddListener(this.owner, holder, animator)).start();
        }

        // Emptying the batch and unregistering it right after starting lets isRunning depend on
        // addAnimations alone for these holders.
        this.items.clear();
        this.owner.additionsLists.remove(this.items);
    }
}
