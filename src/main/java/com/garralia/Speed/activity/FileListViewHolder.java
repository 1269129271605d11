package com.garralia.Speed.activity;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garralia.Speed.R;

/**
 * Holds the views of one file row and the entry bound to it. select and deselect swap the row's
 * background between the adapter's selection fill and the theme's touch-feedback background. The
 * selected flag lets onBindViewHolder clear a reused holder that still shows a selection.
 */
final class FileListViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {

    final TextView nameView;
    final ImageView iconView;
    final TextView dateView;
    final TextView sizeView;
    final RelativeLayout itemLayout;
    final FrameLayout container;
    /**
     * Whether this holder shows the selection fill, whatever position it is bound to now.
     */
    boolean selected = false;
    /**
     * Set on each bind; click handlers reach it through the row's tag.
     */
    FileListEntry entry;
    final FileListAdapter adapter;

    public FileListViewHolder(FileListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.nameView = (TextView)view.findViewById(R.id.fileName);
        this.iconView = (ImageView)view.findViewById(R.id.fileIcon);
        this.dateView = (TextView)view.findViewById(R.id.last_modified);
        this.sizeView = (TextView)view.findViewById(R.id.file_size);
        // itemLayout is the view that receives the tag, the listeners, the background and the
        // animations.
        this.itemLayout = (RelativeLayout)view.findViewById(R.id.file_item);
        this.container = (FrameLayout)view.findViewById(R.id.container);
    }

    public final void select() {
        this.selected = true;
        this.itemLayout.setBackground(adapter.selectedBackground);
    }

    public final void deselect() {
        this.selected = false;
        // Restores the theme background whose resource id the adapter resolved at construction.
        this.itemLayout.setBackground(ContextCompat.getDrawable(
                adapter.fragment.activity, adapter.selectedBackgroundRes));
    }

}
