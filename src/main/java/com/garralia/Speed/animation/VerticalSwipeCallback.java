package com.garralia.Speed.animation;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.cf;

/**
 * Fades and slides an item vertically while it is swiped, and reports swipes and moves to a
 * SwipeListener.
 */
public final class VerticalSwipeCallback extends android.support.v7.widget.a.g {

    private final SwipeListener callback;
    private int swipeState;

    public VerticalSwipeCallback(final SwipeListener callback) {
        this.callback = callback;
    }

    @Override
    public final int a() {
        return b(48, 1);
    }

    @Override
    public final void a(
            final Canvas canvas, final RecyclerView recyclerView, cf holder, float dXIn,
            final float dYIn, final int actionState, final boolean active) {
        float dX = dXIn;
        if (actionState == 1) {
            // Alpha falls linearly with the vertical offset, but is measured against the view's
            // width. A dY of 300 on a 600 px wide view gives 0.5, and past the width it turns
            // negative.
            final float alpha = 1.0F - Math.abs(dYIn) / (float) holder.a_3.getWidth();
            holder.a_3.setAlpha(alpha);
            holder.a_3.setTranslationY(dYIn);
            dX = dXIn;
        } else if (actionState == 2 && this.swipeState == 0 && dXIn < 0.0F) {
            dX = 0.0F;
        }

        super.a(canvas, recyclerView, holder, dX, dYIn, actionState, active);
    }

    @Override
    public final void a(final RecyclerView recyclerView, cf holder) {
        super.a(recyclerView, holder);
        // Restores full opacity after the swipe fade, then clears the holder's own state.
        holder.a_3.setAlpha(1.0F);
        ((AnimatableHolder) holder).clearState();
    }

    @Override
    public final void a(final cf holder) {
        callback.onItemSwiped(((AnimatableHolder) holder).getAdapterPosition());
    }

    @Override
    public final void a(final cf holder, final int actionState) {
        // Only state 2 records a position here.
        if (actionState != 0 && actionState == 2) {
            final AnimatableHolder animatable = (AnimatableHolder) holder;
            // swipeState holds an adapter position, not a state. Position 0 enables the clamp in
            // the draw method.
            swipeState = animatable.getAdapterPosition();
            animatable.markSelected();
        }

        super.a(holder, actionState);
    }

    @Override
    public final boolean a(final cf source, final cf target) {
        // The result of canMoveItem is ignored and the move is always accepted.
        swipeState = target.d();
        callback.canMoveItem(source.d(), swipeState);
        return true;
    }

    @Override
    public final boolean c() {
        return true;
    }

    @Override
    public final boolean d() {
        return true;
    }
}
