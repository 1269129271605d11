/*
 * ItemTouchHelper callback for long-press drag and optional swipe. Movement flags come from two
 * fields, so toVertical can swap axes on the same instance. By default drag is vertical and swipe
 * is horizontal; after toVertical, drag is horizontal and swiping is off. During a swipe the item
 * fades with its horizontal distance, and during a drag at adapter position 0 movement past the
 * list start is clamped. Swipes and moves are forwarded to the SwipeListener.
 */
package com.garralia.Speed.animation;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public final class HorizontalSwipeCallback extends ItemTouchHelper.Callback {

    private final SwipeListener callback;
    private int dragFlags;
    private boolean verticalDrag;
    /**
     * Adapter position of the held item, set when a drag or swipe starts and then moved to each
     * onMove target, whether or not the listener accepts it.
     */
    private int lastPosition;
    private boolean swipeEnabled;
    private int swipeFlags;

    public HorizontalSwipeCallback(final SwipeListener callback) {
        this.callback = callback;
        this.swipeEnabled = true;
        this.verticalDrag = true;
        // In ItemTouchHelper's direction bits, 3 is UP|DOWN and 48 is START|END.
        this.dragFlags = 3;
        this.swipeFlags = 48;
    }

    @Override
    public final int getMovementFlags(final RecyclerView recyclerView, final RecyclerView.ViewHolder holder) {
        return makeMovementFlags(this.dragFlags, this.swipeFlags);
    }

    @Override
    public final void onChildDraw(
            final Canvas canvas, final RecyclerView recyclerView, RecyclerView.ViewHolder holder, final float dXIn,
            final float dYIn, final int actionState, final boolean active) {
        float dX = dXIn;
        float dY = dYIn;
        // While dragging at position 0, block movement further up or to the left
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && this.lastPosition == 0) {
            // With verticalDrag set, a negative dY is zeroed. Otherwise a negative dX is zeroed. In
            // every other case both offsets pass through unchanged.
            if (verticalDrag && dYIn < 0.0F) {
                dX = dXIn;
                dY = 0.0F;
            } else if (!verticalDrag && dXIn < 0.0F) {
                dX = 0.0F;
                dY = dYIn;
            } else {
                dX = dXIn;
                dY = dYIn;
            }
        } else if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Alpha falls linearly with horizontal distance: on a 400 px wide item, dX -100 gives
            // 0.75, and a full-width offset gives 0.
            final float alpha = 1.0F - Math.abs(dXIn) / (float) holder.itemView.getWidth();
            holder.itemView.setAlpha(alpha);
            holder.itemView.setTranslationX(dXIn);
            dX = dXIn;
            dY = dYIn;
        }

        super.onChildDraw(canvas, recyclerView, holder, dX, dY, actionState, active);
    }

    @Override
    public final void clearView(final RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        // Base cleanup runs first, then alpha is restored because a swipe may have faded the view,
        // and the holder clears its own state; every holder must implement AnimatableHolder or the
        // cast fails.
        super.clearView(recyclerView, holder);
        holder.itemView.setAlpha(1.0F);
        ((AnimatableHolder) holder).clearState();
    }

    @Override
    public final void onSwiped(final RecyclerView.ViewHolder holder, final int direction) {
        callback.onItemSwiped(((AnimatableHolder) holder).getAdapterPosition());
    }

    @Override
    public final void onSelectedChanged(final RecyclerView.ViewHolder holder, final int actionState) {
        // Only a starting drag or swipe records the position and marks the holder; the idle
        // callback goes straight to the base class.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            final AnimatableHolder animatable = (AnimatableHolder) holder;
            lastPosition = holder.getAdapterPosition();
            animatable.markSelected();
        }

        super.onSelectedChanged(holder, actionState);
    }

    @Override
    public final boolean onMove(final RecyclerView recyclerView, final RecyclerView.ViewHolder source, final RecyclerView.ViewHolder target) {
        // lastPosition follows the drop target, so the position-0 clamp tracks the item while it
        // moves. The move stands only where the listener accepts it.
        lastPosition = target.getAdapterPosition();
        return callback.canMoveItem(source.getAdapterPosition(), lastPosition);
    }

    @Override
    public final boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public final boolean isItemViewSwipeEnabled() {
        return this.swipeEnabled;
    }

    /**
     * Flags are read on every getMovementFlags call, so the switch applies to the next touch; the
     * method returns this so it can be chained after the constructor.
     */
    public final HorizontalSwipeCallback toVertical() {
        swipeEnabled = false;
        verticalDrag = false;
        dragFlags = 48;
        swipeFlags = 3;
        return this;
    }
}
