package com.garralia.Speed.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * LinearLayoutManager that sizes a RecyclerView given non-exact measure specs from its items. It
 * measures one child at a time along the orientation axis, adding sizes until the sum reaches the
 * available size. If the items fit, that sum plus padding becomes the measured size; otherwise the
 * superclass measures as usual. The last measured child size is kept between passes and serves as
 * the estimate for items that are not measured.
 */
public final class MeasuringLinearLayoutManager extends LinearLayoutManager {
    /**
     * Estimated size in pixels along the scroll axis, used only to seed measuredSizes before any
     * child has been measured.
     */
    private int defaultItemSize = 100;
    /**
     * When true, no child is measured and every item counts as the size held in measuredSizes.
     */
    private boolean scrollLocked;
    /**
     * Holds width at index 0 and height at index 1 of the last measured child; both zero means
     * nothing measured since the last reset.
     */
    private final int[] measuredSizes = new int[2];

    public MeasuringLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * Measures the child at the given position as layout would, with padding, margins and item
     * decorations taken off the parent spec, and writes its decorated size plus margins into
     * measuredDimension.
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension) {
        View view;
        try {
            view = recycler.getViewForPosition(position);
        } catch (IndexOutOfBoundsException e) {
            // If the recycler has no view for this position, measuredDimension keeps its previous
            // values, so the caller reuses the last size.
            return;
        }
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();

        int widthUsed = this.getPaddingLeft() + this.getPaddingRight();
        int heightUsed = this.getPaddingTop() + this.getPaddingBottom();
        int horizontalInsets = layoutParams.leftMargin + layoutParams.rightMargin;
        int verticalInsets = layoutParams.topMargin + layoutParams.bottomMargin;
        horizontalInsets = horizontalInsets + (this.getRightDecorationWidth(view) + this.getLeftDecorationWidth(view));
        verticalInsets = verticalInsets + (this.getTopDecorationHeight(view) + this.getBottomDecorationHeight(view));

        // getChildMeasureSpec lets the child exceed the parent size on an axis the manager can
        // scroll.
        int childWidthSpec = getChildMeasureSpec(widthSpec, widthUsed + horizontalInsets, layoutParams.width, this.canScrollHorizontally());
        int childHeightSpec = getChildMeasureSpec(heightSpec, heightUsed + verticalInsets, layoutParams.height, this.canScrollVertically());
        view.measure(childWidthSpec, childHeightSpec);

        // Decorated sizes already include decoration insets, so only the margins are added to get
        // the space the item takes.
        measuredDimension[0] = this.getDecoratedMeasuredWidth(view) + layoutParams.leftMargin + layoutParams.rightMargin;
        measuredDimension[1] = this.getDecoratedMeasuredHeight(view) + layoutParams.bottomMargin + layoutParams.topMargin;
        // The view goes back to the recycler so that layout can reuse it.
        recycler.recycleView(view);
    }

    @Override
    public final void setOrientation(int orientation) {
        // The array is still null when the super constructor sets the orientation.
        if (measuredSizes != null && getOrientation() != orientation) {
            // Sizes measured along the old axis are not valid estimates for the new one, so both
            // are cleared and onMeasure seeds them again.
            measuredSizes[0] = 0;
            measuredSizes[1] = 0;
        }
        super.setOrientation(orientation);
    }

    @Override
    public final void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        boolean widthExact;
        boolean heightExact;
        widthExact = View.MeasureSpec.getMode(widthSpec) == View.MeasureSpec.EXACTLY;
        heightExact = View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.EXACTLY;

        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int unboundedSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        // When both specs are EXACTLY, the size is fixed and no item measuring is needed.
        if (widthExact && heightExact) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        } else {
            boolean isOrientationVertical = getOrientation() == VERTICAL;

            // The cross-axis value is the available size and the scroll-axis value is
            // defaultItemSize: vertical with width 480 seeds [480, 100].
            if (measuredSizes[0] == 0 && measuredSizes[1] == 0) {
                if (isOrientationVertical) {
                    measuredSizes[0] = widthSize;
                    measuredSizes[1] = defaultItemSize;
                } else {
                    measuredSizes[0] = defaultItemSize;
                    measuredSizes[1] = heightSize;
                }
            }

            int totalWidth = 0;
            int totalHeight = 0;

            // Clears the recycler's cache so the views measured here come fresh from the adapter.
            recycler.clear();
            int itemCount = state.getItemCount();
            int visibleCount = getItemCount();

            for (int i = 0; i < visibleCount; i++) {
                if (isOrientationVertical) {
                    // The i < itemCount check keeps measureChild within the state's item count;
                    // past it, the last measured size is added again.
                    if (!scrollLocked && i < itemCount) {
                        measureChild(recycler, i, widthSpec, unboundedSpec, measuredSizes);
                    }
                    totalHeight += measuredSizes[1];
                    if (i == 0) {
                        // The cross-axis size comes only from the first item.
                        totalWidth = measuredSizes[0];
                    }
                    // Stops as soon as the sum fills the space. With heightSize 500 and items of
                    // 120, the sums run 120, 240, 360, 480, 600 and the loop stops at the fifth
                    // item; with three items it ends at 360.
                    if (totalHeight >= heightSize) {
                        break;
                    }
                } else {
                    if (!scrollLocked && i < itemCount) {
                        measureChild(recycler, i, unboundedSpec, heightSpec, measuredSizes);
                    }
                    totalWidth += measuredSizes[0];
                    if (i == 0) {
                        totalHeight = measuredSizes[1];
                    }
                    if (totalWidth >= widthSize) {
                        break;
                    }
                }
            }
            // An EXACTLY axis keeps its spec size; any other axis takes the summed item size plus
            // padding.
            int resolvedWidth = widthExact ? widthSize : (getPaddingLeft() + getPaddingRight() + totalWidth);
            int resolvedHeight = heightExact ? heightSize : (getPaddingTop() + getPaddingBottom() + totalHeight);
            // The comparison uses the sum before padding. A total of 360 against 500 sets the
            // computed size, while a total of 600 falls back to the superclass.
            if ((isOrientationVertical && totalHeight < heightSize) ||
                (!isOrientationVertical && totalWidth < widthSize)) {
                setMeasuredDimension(resolvedWidth, resolvedHeight);
            } else {
                super.onMeasure(recycler, state, widthSpec, heightSpec);
            }
        }
    }
}
