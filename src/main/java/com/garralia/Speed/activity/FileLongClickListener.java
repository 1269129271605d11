/*
 * Long-click handler that makes the pressed row the single selection. Any previous holder is
 * deselected, the pressed holder is selected and its position stored, and the edit bar is shown.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class FileLongClickListener implements View.OnLongClickListener {

    final FileListAdapter adapter;

    FileLongClickListener(FileListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onLongClick(View view) {
        if (adapter.selectedHolder != null) {
            adapter.selectedHolder.deselect();
        }
        adapter.selectedHolder = (FileListViewHolder)view.getTag();
        adapter.selectedHolder.select();
        // The holder's position now, which follows rows removed since its last bind.
        adapter.selectedIndex = adapter.selectedHolder.getAdapterPosition();
        adapter.fragment.showEditBar();
        // Returning true consumes the event, so no ordinary click follows the long press.
        return true;
    }

}
