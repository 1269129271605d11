/*
 * Binds the panel's bookmarkItems to rows of the side bookmark list. Every row shares one click
 * listener that opens its item, and every holder's menu icon shares one menu listener.
 * ItemDragHelper reorders rows through moveItem, and the tab-event callbacks turn position reports
 * into RecyclerView notifications.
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

public final class SideBookmarkAdapter extends RecyclerView.Adapter implements TabEventListener {

	final BookmarkPanel activity;
	private final BookmarkClickListener clickListener;
	final BookmarkMenuListener menuListener;
	final Drawable folderIcon;
	final Drawable highlightFolderIcon;
	final int layoutId = R.layout.bookmark_item;

	public SideBookmarkAdapter(BookmarkPanel bookmarkPanel) {
		this.activity = bookmarkPanel;
		this.folderIcon = ContextCompat.getDrawable(bookmarkPanel.context, R.drawable.ic_folder);
		this.highlightFolderIcon = ContextCompat.getDrawable(bookmarkPanel.context, R.drawable.ic_folder_highlight);
		this.clickListener = new BookmarkClickListener(this);
		this.menuListener = new BookmarkMenuListener(this);
	}

	@Override
	public final int getItemCount() {
		// A null list is shown as empty rather than failing.
		return this.activity.bookmarkItems != null ? this.activity.bookmarkItems.size() : 0;
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		final View view = this.activity.inflater.inflate(this.layoutId, viewGroup,
				false);
		return new SideBookmarkViewHolder(this, view);
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		SideBookmarkViewHolder bookmarkViewHolder = (SideBookmarkViewHolder) holder;
		HistoryNode item = activity.bookmarkItems.get(position);
		bookmarkViewHolder.bookmark = item;
		// The assignment stores the folder flag on the holder, where canDrag and stopDrag read it;
		// non-folders show their favicon bitmap instead.
		if (bookmarkViewHolder.folder = item.isFolder()) {
			bookmarkViewHolder.iconView.setImageDrawable(this.folderIcon);
		} else {
			bookmarkViewHolder.iconView.setImageBitmap(item.getFaviconBitmap());
		}
		bookmarkViewHolder.titleView
				.setText(item.getTitle());
		bookmarkViewHolder.itemView
				.setOnClickListener(this.clickListener);
		// With autoClose off, a folder at position 0 becomes a 'back' row with no menu. Every
		// other row clears selected, which a reused holder may still carry, and shows its menu
		// icon.
		if (!this.activity.autoClose && position == 0
				&& bookmarkViewHolder.folder) {
			bookmarkViewHolder.titleView.setText("back");
			bookmarkViewHolder.menuView.setVisibility(View.GONE);
		} else {
			bookmarkViewHolder.selected = false;
			bookmarkViewHolder.menuView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * ItemDragHelper passes neighbouring slots, so a swap moves one row by one step; for example,
	 * moveItem(3, 2) exchanges rows 3 and 2.
	 */
	public final void moveItem(int from, int to) {
		Collections.swap(this.activity.bookmarkItems, from, to);
		notifyItemMoved(from, to);
		if (from == 0) {
			this.activity.layoutManager.scrollToPosition(0);
		}
		// markDirty runs after every single swap, not once per drag.
		BookmarkPanel.markDirty(this.activity);
	}

	// The folder reports its changes by position.
	@Override
	public final void onTabMoved(int position) {
		notifyItemChanged(position);
	}

	@Override
	public final void onTabSelected(int position) {
		// A selection is reported to the list as an insertion at that position.
		notifyItemInserted(position);
	}

	@Override
	public final void onTabRemoved(int position) {
		notifyItemRemoved(position);
	}
}
