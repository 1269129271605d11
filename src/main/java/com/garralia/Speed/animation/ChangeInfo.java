/*
 * Mutable record of one change: the outgoing and incoming holders plus start and end coordinates.
 * SlideItemAnimator nulls a holder field once that holder's work is ended, and
 * removeHolderFromChanges drops the record once both fields are null. ChangeRunnable moves the old
 * view by (toX - fromX, toY - fromY) while fading it out.
 */
package com.garralia.Speed.animation;

import android.support.v7.widget.RecyclerView;

final class ChangeInfo {
    public RecyclerView.ViewHolder oldHolder;
    public RecyclerView.ViewHolder newHolder;
    public int fromX;
    public int fromY;
    public int toX;
    public int toY;

    private ChangeInfo(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder) {
        this.oldHolder = oldHolder;
        this.newHolder = newHolder;
    }

    private ChangeInfo(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromX, int fromY, int toX, int toY) {
        this(oldHolder, newHolder);
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
    }

    /**
     * This constructor is the one other classes of the package can call, and it fills all six
     * fields.
     */
    ChangeInfo(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromX, int fromY, int toX, int toY, byte ignored) {
        this(oldHolder, newHolder, fromX, fromY, toX, toY);
    }

    /**
     * Produces text such as ChangeInfo{oldHolder=..., newHolder=null, fromX=0, fromY=10, toX=0,
     * toY=40}, with each holder printed through its own toString.
     */
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ChangeInfo{oldHolder=");
        builder.append(this.oldHolder);
        builder.append(", newHolder=");
        builder.append(this.newHolder);
        builder.append(", fromX=");
        builder.append(this.fromX);
        builder.append(", fromY=");
        builder.append(this.fromY);
        builder.append(", toX=");
        builder.append(this.toX);
        builder.append(", toY=");
        builder.append(this.toY);
        builder.append('}');
        return builder.toString();
    }
}
