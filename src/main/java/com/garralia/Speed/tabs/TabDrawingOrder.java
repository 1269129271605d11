/*
 * While the adapter's needsReset flag is set, hands out child indices in order but moves
 * frontFrame to the final drawing slot; otherwise drawing order is unchanged.
 */
package com.garralia.Speed.tabs;

import android.support.v7.widget.RecyclerView;

/**
 * Draws the card being opened last so that it stays on top of the others.
 */
final class TabDrawingOrder implements RecyclerView.ChildDrawingOrderCallback {
    /**
     * Next child to hand out; reset at slot 0 so each drawing pass starts over.
     */
    private int lastIndex;
    private int draggedIndex;
    final CardStackAdapter switcher;

    TabDrawingOrder(CardStackAdapter switcher) {
        this.switcher = switcher;
    }

    @Override
    public final int onGetChildDrawingOrder(int childCount, int currentIndex) {
        // Example: 4 children with frontFrame at index 1 draw in order 0, 2, 3, 1. If frontFrame
        // is not a child, indexOfChild gives -1 and the order stays 0 to 3.
        if (switcher.needsReset) {
            if (currentIndex == 0) {
                lastIndex = 0;
                draggedIndex = switcher.recyclerView.indexOfChild(switcher.frontFrame);
            }
            if (currentIndex == childCount - 1) {
                if (draggedIndex != -1) {
                    return draggedIndex;
                }
            } else {
                if (lastIndex == draggedIndex) {
                    lastIndex++;
                }
                if (lastIndex != childCount) {
                    return lastIndex++;
                }
            }
        }
        return currentIndex;
    }}
