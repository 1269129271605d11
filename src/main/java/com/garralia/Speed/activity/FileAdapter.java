/*
 * RecyclerView adapter that shows FileChooser's shared entries list, one inflated file_row per
 * entry with its name and icon. Rows take no part in choosing what is listed: they read the list
 * at bind time.
 */
package com.garralia.Speed.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.garralia.Speed.R;

public final class FileAdapter extends RecyclerView.Adapter {

	final FileChooser chooser;

	final int layoutRes;

	/**
	 * One click and one long-click listener serve every row. Each finds its FileEntry through the
	 * view tag that onBindViewHolder sets.
	 */
	private View.OnClickListener clickListener;

	private View.OnLongClickListener longClickListener;

	public FileAdapter(FileChooser chooser) {
		this.chooser = chooser;
		this.layoutRes = R.layout.file_row;
		this.clickListener = new FileRowClickListener(this);
		this.longClickListener = new FileRowLongClickListener(this);
	}

	@Override
	public final int getItemCount() {
		// Reports zero rows while the chooser has no list.
		return chooser.entries != null ? chooser.entries.size() : 0;
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = chooser.inflater.inflate(layoutRes, parent, false);
		return new FileViewHolder(this, view);
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		FileViewHolder fileHolder = (FileViewHolder) viewHolder;
		FileEntry entry = (FileEntry) chooser.entries.get(position);
		fileHolder.nameView.setText(entry.name);
		fileHolder.iconView.setImageDrawable(entry.icon);
		fileHolder.rowView.setOnClickListener(clickListener);
		fileHolder.rowView.setOnLongClickListener(longClickListener);
		// A recycled row gets its tag replaced here, so a listener always sees the entry now
		// bound, not an earlier one.
		fileHolder.rowView.setTag(entry);
	}
}
