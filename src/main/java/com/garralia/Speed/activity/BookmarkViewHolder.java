/*
 * Holds one bookmark row's views and bound node, and answers the gesture handlers through
 * AnimHost. The adapter fills item, folder and highlighted on each bind. The touch handlers read
 * the holder back from the row's tag to decide whether the row may be swiped or dragged, and to
 * highlight a folder row as a drop target.
 */
package com.garralia.Speed.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garralia.Speed.R;
import com.garralia.Speed.animation.AnimHost;
import com.garralia.Speed.history.HistoryNode;

final class BookmarkViewHolder extends RecyclerView.ViewHolder implements AnimHost {

    final BookmarkAdapter adapter;
    HistoryNode item;
    final ImageView iconView;
    final TextView titleView;
    final ImageView menuView;
    final RelativeLayout rowView;
    /**
     * True when the bound node is a folder; set on every bind.
     */
    boolean folder;
    /**
     * True only for the back row.
     */
    boolean highlighted;

    public BookmarkViewHolder(BookmarkAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.iconView = (ImageView) itemView.findViewById(R.id.bookmarkIcon);
        this.titleView = (TextView) itemView.findViewById(R.id.textTab);
        this.menuView = (ImageView) itemView.findViewById(R.id.menuIcon);
        this.rowView = (RelativeLayout) itemView.findViewById(R.id.tabItem);
        // The popup menu and both touch handlers cast this tag back to AnimHost.
        itemView.setTag(this);

        // In drag mode the icon opens the popup menu. In swipe mode it is hidden because a swipe
        // reveals the edit and delete buttons instead.
        if (adapter.panel.swipeMenuEnabled) {
            this.menuView.setOnClickListener(adapter.menuClickListener);
        } else {
            this.menuView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only for the back row, and both gesture listeners use that to skip the row.
     */
    @Override
    public final boolean canSwipe() {
        return highlighted;
    }

    /**
     * DragStartRunnable and SwipeResetRunnable open the bookmark's URL only when this returns
     * false.
     */
    @Override
    public final boolean canDrag() {
        return folder;
    }

    @Override
    public final void startDrag() {
        this.iconView.setImageDrawable(adapter.folderHighlightIcon);
    }

    /**
     * highlightItem calls startDrag only on folder rows, so only folders need their icon restored;
     * other rows keep their favicon.
     */
    @Override
    public final void stopDrag() {
        if (this.folder) {
            this.iconView.setImageDrawable(adapter.folderIcon);
        }
    }

    @Override
    public final HistoryNode getHelper() {
        return this.item;
    }

}
