/*
 * Opens the node behind a clicked row through panel.openItem. The adapter shares one instance
 * across all rows.
 */
package com.garralia.Speed.activity;


import android.view.View;

final class ItemClickListener implements View.OnClickListener {

    final BookmarkAdapter adapter;

    private ItemClickListener(BookmarkAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The byte argument only selects this constructor.
     */
    ItemClickListener(BookmarkAdapter adapter, byte unused) {
        this(adapter);
    }

    @Override
    public final void onClick(View view) {
        // The position is looked up at click time, so a row that moved after binding still opens
        // the node now at its position.
        int position = this.adapter.panel.bookmarkList.getChildAdapterPosition(view);
        this.adapter.panel.openItem(this.adapter.panel.bookmarks.get(position));
    }

}
