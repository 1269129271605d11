package com.garralia.Speed.animation;

import android.support.v4.view.bx;
import android.support.v4.view.dv;
import android.support.v7.widget.cf;
import android.view.View;

import java.util.ArrayList;

/**
 * Starts one batch of changes. Each side is animated only when its holder is non-null, and each
 * started holder is added to changeAnimations.
 */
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
            final ChangeRecord record = (ChangeRecord) item;
            View newView = null;
            final cf oldHolder = record.oldHolder;
            View oldView;
            if (oldHolder == null) {
                oldView = null;
            } else {
                oldView = oldHolder.a_3;
            }

            final cf newHolder = record.newHolder;
            if (newHolder != null) {
                newView = newHolder.a_3;
            }

            if (oldView != null) {
                final dv oldAnimator = bx.t(oldView).a(this.owner.i());
                this.owner.changeAnimations.add(record.oldHolder);
                // Delta from start to end: fromX 0 and toX 80 give 80.
                oldAnimator.b((float) (record.toX - record.fromX));
                oldAnimator.c((float) (record.toY - record.fromY));
                oldAnimator.a(0.0F).a(new OldChangeListener(this.owner, record, oldAnimator)).c();
            }

            if (newView != null) {
                final dv newAnimator = bx.t(newView);
                this.owner.changeAnimations.add(record.newHolder);
                newAnimator.b(0.0F).c(0.0F).a(this.owner.i()).a(1.0F).a(new NewChangeListener(this.owner, record, newAnimator, newView)).c();
            }
        }

        // Cleared before removal. remove(Object) uses list equality, so the first empty batch in
        // changesLists is the one removed.
        this.items.clear();
        this.owner.changesLists.remove(this.items);
    }
}
