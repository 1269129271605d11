/*
 * Shows the panel's bookmark list in a RecyclerView and applies drag or swipe editing to it. Rows
 * are bound from panel.bookmarks, and row 0 becomes a "back" row when the panel is not at its root
 * folder. The touch handlers call moveItem and mergeItem to change that shared list, and both set
 * panel.dirty. attachTouchHelper installs the touch handler that matches panel.swipeMenuEnabled.
 * Events from the TabEventListener interface become position-based change, insert and remove
 * notifications.
 */
package com.garralia.Speed.activity;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.garralia.Speed.R;
import com.garralia.Speed.history.HistoryNode;
import com.garralia.Speed.tabs.TabEventListener;

import java.util.Collections;

public final class BookmarkAdapter extends RecyclerView.Adapter implements TabEventListener {

    /**
     * One listener is shared by every row; it looks up the row's position only when the row is
     * clicked.
     */
    private ItemClickListener clickListener;
    /**
     * Package-visible because each BookmarkViewHolder attaches it to its menu icon in drag mode.
     */
    BookmarkPopupMenu menuClickListener;
    final BottomBookmarkPanel panel;
    /**
     * Menu icon visibility for every row except the back row; attachTouchHelper sets it to VISIBLE
     * in drag mode and GONE in swipe mode.
     */
    private int menuVisibility;

    final int itemLayout = R.layout.bottom_bookmark_item;
    final Drawable folderIcon;
    final Drawable folderHighlightIcon;

    public BookmarkAdapter(BottomBookmarkPanel panel) {
        this.panel = panel;
        this.folderIcon = ContextCompat.getDrawable(panel.context, R.drawable.ic_folder);
        this.folderHighlightIcon = ContextCompat.getDrawable(panel.context, R.drawable.ic_folder_highlight);
        this.clickListener = new ItemClickListener(this, (byte) 0);
        this.menuClickListener = new BookmarkPopupMenu(this);
        // Runs once here so the first touch handler and menuVisibility match the current mode
        // before any row is bound.
        attachTouchHelper();
    }

    @Override
    public final int getItemCount() {
        // A null list shows as an empty list.
        return this.panel.bookmarks != null ? this.panel.bookmarks.size() : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup view, int type) {
        View itemView = this.panel.inflater.inflate(this.itemLayout, view, false);
        return new BookmarkViewHolder(this, itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BookmarkViewHolder viewHolder = (BookmarkViewHolder) holder;
        HistoryNode item = this.panel.bookmarks.get(position);
        viewHolder.item = item;
        // Stored on the holder because canDrag and stopDrag read it later.
        viewHolder.folder = item.isFolder();

        if (viewHolder.folder) {
            viewHolder.iconView.setImageDrawable(this.folderIcon);
        } else {
            // Non-folder rows show the node's favicon instead of a folder icon.
            viewHolder.iconView.setImageBitmap(item.getFaviconBitmap());
        }

        viewHolder.titleView.setText(item.getTitle());
        viewHolder.rowView.setOnClickListener(this.clickListener);

        // Below the root, row 0 is shown as a back row. Its highlighted flag makes canSwipe return
        // true, and both gesture listeners skip such rows, so it can be neither dragged nor
        // swiped.
        if (position == 0 && !this.panel.atRoot) {
            viewHolder.highlighted = true;
            viewHolder.titleView.setText("back");
            if (this.panel.swipeMenuEnabled) {
                viewHolder.menuView.setVisibility(View.GONE);
            }
        } else {
            // Holders are recycled, so a holder that was once the back row has to be reset here.
            viewHolder.highlighted = false;
            viewHolder.menuView.setVisibility(menuVisibility);
        }
    }

    /**
     * Swaps two entries during a drag and notifies the move. The panel is marked dirty only after the
     * list already holds the new order.
     */
    public final void moveItem(int from, int to) {
        Collections.swap(this.panel.bookmarks, from, to);
        notifyItemMoved(from, to);
        // When the first row is moved, the list is scrolled back to position 0.
        if (from == 0) {
            this.panel.layoutManager.scrollToPosition(0);
        }
        this.panel.dirty = true;
    }

    /**
     * Moves the node at from into the folder at to. prepareMove runs while the node is still in
     * the list. Removing at index from stays correct because addChild changes only the folder's
     * children. For example, from 3 and to 1: node 3 becomes a child of folder 1, and the list
     * loses row 3.
     */
    public final void mergeItem(int from, int to) {
        this.panel.prepareMove(this.panel.bookmarks.get(from));
        this.panel.bookmarks.get(to).addChild(this.panel.bookmarks.get(from));
        this.panel.bookmarks.remove(from);
        notifyItemRemoved(from);
        this.panel.dirty = true;
    }

    public final void attachTouchHelper() {
        // Setting the adapter to null and back drops every holder. New holders run their
        // constructor again, so the menu icon setup follows the current mode.
        this.panel.bookmarkList.setAdapter((RecyclerView.Adapter) null);
        this.panel.bookmarkList.setAdapter(this);

        // swipeMenuEnabled picks the touch mode. The drag handler shows each row's menu icon and
        // the swipe handler hides it. recyclerAnimator keeps the current handler so the next call
        // passes it to removeOnItemTouchListener before adding the replacement.
        if (this.panel.swipeMenuEnabled) {
            DragTouchHandler dragTouchHandler = new DragTouchHandler(this.panel);
            this.panel.rowMenuDismisser = dragTouchHandler;
            this.panel.bookmarkList.removeOnItemTouchListener(this.panel.recyclerAnimator);
            this.panel.bookmarkList.addOnItemTouchListener(dragTouchHandler);
            this.panel.recyclerAnimator = dragTouchHandler;
            this.menuVisibility = View.VISIBLE;
        } else {
            SwipeTouchHandler swipeTouchHandler = new SwipeTouchHandler(this.panel);
            this.panel.rowMenuDismisser = swipeTouchHandler;
            this.panel.bookmarkList.removeOnItemTouchListener(this.panel.recyclerAnimator);
            this.panel.bookmarkList.addOnItemTouchListener(swipeTouchHandler);
            this.panel.recyclerAnimator = swipeTouchHandler;
            this.menuVisibility = View.GONE;
        }
    }

    // The folder reports its changes by position.
    @Override
    public final void onTabMoved(int position) {
        notifyItemChanged(position);
    }

    /**
     * onTabSelected reports an inserted row at the given position, and onTabRemoved reports a
     * removed row.
     */
    @Override
    public final void onTabSelected(int position) {
        notifyItemInserted(position);
    }

    @Override
    public final void onTabRemoved(int position) {
        notifyItemRemoved(position);
    }
}
