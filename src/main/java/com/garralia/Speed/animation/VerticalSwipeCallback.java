/*
 * ItemTouchHelper callback with horizontal long-press drag and upward swipe, reporting swipes and
 * moves to a SwipeListener. While swiping, the view is moved by the vertical offset and faded by
 * that offset relative to the item's width. While dragging from adapter position 0, leftward
 * movement is clamped. lastPosition is set when a drag starts and then follows each move target.
 */
package com.garralia.Speed.animation;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public final class VerticalSwipeCallback extends ItemTouchHelper.Callback {

    private final SwipeListener callback;
    private int lastPosition;

    public VerticalSwipeCallback(final SwipeListener callback) {
        this.callback = callback;
    }

    @Override
    public final int getMovementFlags(final RecyclerView recyclerView, final RecyclerView.ViewHolder holder) {
        // In ItemTouchHelper's direction bits, 48 is START|END for drag and 1 is UP for swipe.
        return makeMovementFlags(48, 1);
    }

    @Override
    public final void onChildDraw(
            final Canvas canvas, final RecyclerView recyclerView, RecyclerView.ViewHolder holder, float dXIn,
            final float dYIn, final int actionState, final boolean active) {
        float dX = dXIn;
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // The fade divides vertical distance by width: on a 400 px wide item, dY -100 gives
            // alpha 0.75.
            final float alpha = 1.0F - Math.abs(dYIn) / (float) holder.itemView.getWidth();
            holder.itemView.setAlpha(alpha);
            holder.itemView.setTranslationY(dYIn);
            dX = dXIn;
        } else if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && this.lastPosition == 0 && dXIn < 0.0F) {
            dX = 0.0F;
        }

        super.onChildDraw(canvas, recyclerView, holder, dX, dYIn, actionState, active);
    }

    @Override
    public final void clearView(final RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        super.clearView(recyclerView, holder);
        // Restores alpha faded during a swipe; every holder must implement AnimatableHolder for
        // the cast below.
        holder.itemView.setAlpha(1.0F);
        ((AnimatableHolder) holder).clearState();
    }

    @Override
    public final void onSwiped(final RecyclerView.ViewHolder holder, final int direction) {
        callback.onItemSwiped(((AnimatableHolder) holder).getAdapterPosition());
    }

    @Override
    public final void onSelectedChanged(final RecyclerView.ViewHolder holder, final int actionState) {
        // A swipe does not update lastPosition or mark the holder; only a drag start does.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            final AnimatableHolder animatable = (AnimatableHolder) holder;
            // Position 0 enables the clamp in the draw method.
            lastPosition = animatable.getAdapterPosition();
            animatable.markSelected();
        }

        super.onSelectedChanged(holder, actionState);
    }

    @Override
    public final boolean onMove(final RecyclerView recyclerView, final RecyclerView.ViewHolder source, final RecyclerView.ViewHolder target) {
        // The move stands only where the listener accepts it.
        lastPosition = target.getAdapterPosition();
        return callback.canMoveItem(source.getAdapterPosition(), lastPosition);
    }

    @Override
    public final boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public final boolean isItemViewSwipeEnabled() {
        return true;
    }
}
