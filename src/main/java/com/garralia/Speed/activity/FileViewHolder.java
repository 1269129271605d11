/*
 * Holds a row's name text, icon and clickable row layout, looked up once per inflated file_row.
 */
package com.garralia.Speed.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garralia.Speed.R;

final class FileViewHolder extends RecyclerView.ViewHolder {

	final TextView nameView;
	final ImageView iconView;
	final LinearLayout rowView;

	private final /* synthetic */ FileAdapter adapter;

	public FileViewHolder(FileAdapter fileAdapter, View view) {
		super(view);
		adapter = fileAdapter;
		nameView = (TextView) view.findViewById(R.id.fileName);
		iconView = (ImageView) view.findViewById(R.id.fileIcon);
		// onBindViewHolder sets the listeners and entry tag on this row view.
		rowView = (LinearLayout) view.findViewById(R.id.file_row);
	}
}
