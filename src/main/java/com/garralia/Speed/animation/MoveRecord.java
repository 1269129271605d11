package com.garralia.Speed.animation;

import android.support.v7.widget.RecyclerView;

/**
 * Record of one pending move: the holder and its start and end coordinates. Fields are read
 * directly.
 */
final class MoveRecord {
    public RecyclerView.ViewHolder holder;
    public int fromX;
    public int fromY;
    public int toX;
    public int toY;

    private MoveRecord(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        this.holder = holder;
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
    }

    /**
     * The trailing byte is ignored. It only gives this package-visible constructor a signature
     * distinct from the private five-argument one.
     */
    MoveRecord(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY, byte ignored) {
        this(holder, fromX, fromY, toX, toY);
    }
}
