/*
 * Starts one batch of change animations. For each ChangeInfo, the old view, if present, slides by
 * the recorded delta while fading to alpha 0. The new view, if present, returns to zero
 * translation and fades to alpha 1. Both use the owner's change duration. Each holder is added to
 * changeAnimations before its animator starts; ChangeFadeListener removes the new one when it
 * ends.
 */
package com.garralia.Speed.animation;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

final class ChangeRunnable implements Runnable {
    final ArrayList items;
    final SlideItemAnimator owner;

    ChangeRunnable(final SlideItemAnimator owner, final ArrayList items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final void run() {
        for (final Object item : this.items) {
            final ChangeInfo record = (ChangeInfo) item;
            View newView = null;
            final RecyclerView.ViewHolder oldHolder = record.oldHolder;
            View oldView;
            // Either holder may be null, for instance after endAnimation cleared that side of the
            // record, and that half of the change is then skipped.
            if (oldHolder == null) {
                oldView = null;
            } else {
                oldView = oldHolder.itemView;
            }

            final RecyclerView.ViewHolder newHolder = record.newHolder;
            if (newHolder != null) {
                newView = newHolder.itemView;
            }

            if (oldView != null) {
                final ViewPropertyAnimatorCompat oldAnimator = ViewCompat.animate(oldView).setDuration(this.owner.getChangeDuration());
                this.owner.changeAnimations.add(record.oldHolder);
                // Example: fromX 0 and toX 30 give a target translationX of 30, so the old view
                // drifts 30 px right as it fades.
                oldAnimator.translationX((float) (record.toX - record.fromX));
                oldAnimator.translationY((float) (record.toY - record.fromY));
                oldAnimator.alpha(0.0F).setListener(new OldChangeListener(this.owner, record, oldAnimator)).start();
            }

            if (newView != null) {
                final ViewPropertyAnimatorCompat newAnimator = ViewCompat.animate(newView);
                this.owner.changeAnimations.add(record.newHolder);
                newAnimator.translationX(0.0F).translationY(0.0F).setDuration(this.owner.getChangeDuration()).alpha(1.0F).setListener(new ChangeFadeListener(this.owner, record, newAnimator, newView)).start();
            }
        }

        this.items.clear();
        this.owner.changesLists.remove(this.items);
    }
}
