/*
 * Holds one bookmark row's views and its bound HistoryNode, and serves as the AnimHost that
 * listeners read back from the row's tag. The adapter fills bookmark and folder on bind. The drag
 * helper and menu listeners then call canSwipe, canDrag, the highlight methods and getHelper on
 * whichever holder is current.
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

final class SideBookmarkViewHolder extends RecyclerView.ViewHolder implements AnimHost {

	final SideBookmarkAdapter adapter;
	final RelativeLayout itemView;
	final TextView titleView;
	final ImageView iconView;
	final ImageView menuView;
	HistoryNode bookmark;
	boolean folder;
	boolean selected;

	public SideBookmarkViewHolder(SideBookmarkAdapter adapter, View view) {
		super(view);
		this.adapter = adapter;
		this.itemView = (RelativeLayout) view.findViewById(R.id.tabItem);
		this.iconView = (ImageView) view.findViewById(R.id.bookmarkIcon);
		this.titleView = (TextView) view.findViewById(R.id.textTab);
		this.menuView = (ImageView) view.findViewById(R.id.menuIcon);
		this.menuView.setOnClickListener(adapter.menuListener);
		// Tagging the row with its holder lets listeners recover the holder from a view.
		view.setTag(this);
	}
	
	@Override
	public final boolean canSwipe() {
		// A selected row refuses a long-press drag.
		return this.selected;
	}
	
	@Override
	public final boolean canDrag() {
		return this.folder;
	}

	@Override
	public final void startDrag() {
		this.iconView.setImageDrawable(this.adapter.highlightFolderIcon);
	}

	@Override
	public final void stopDrag() {
		// ItemDragHelper highlights only folder rows, so only they switch back to the folder icon;
		// a plain row keeps its favicon.
		if (this.folder) {
			this.iconView.setImageDrawable(this.adapter.folderIcon);
		}
	}

	@Override
	public final HistoryNode getHelper() {
		return this.bookmark;
	}
	
}
