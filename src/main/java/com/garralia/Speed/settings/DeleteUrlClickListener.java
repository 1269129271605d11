/*
 * Handles the Delete action of the row popup. It removes the selected entry from the database by
 * its string hash, from the in-memory rule set, and from the adapter's list, then notifies the
 * list view and closes the popup.
 */
package com.garralia.Speed.settings;

import android.view.View;

import com.garralia.Speed.history.HistoryDatabase;
import com.garralia.Speed.update.AdBlockList;

final class DeleteUrlClickListener implements View.OnClickListener {
    final UrlItemClickListener itemListener;
    final AdblockListAdapter adapter;

    // Constructor
    DeleteUrlClickListener(UrlItemClickListener urlItemClickListener, AdblockListAdapter adapter) {
        this.itemListener = urlItemClickListener;
        this.adapter = adapter;
    }

    // Function
    @Override
    public final void onClick(View v) {
        // Both removals read the entry before urls.remove runs. Removing it first would shift the
        // next entry into this position and delete that entry's rule instead.
        HistoryDatabase.deleteAdBlockHash(((String) this.itemListener.adapter.urls.get(this.itemListener.selected.position)).hashCode());
        AdBlockList.removeRule((String) this.itemListener.adapter.urls.get(this.itemListener.selected.position));
        this.itemListener.adapter.urls.remove(this.itemListener.selected.position);
        this.itemListener.adapter.notifyItemRemoved(this.itemListener.selected.position);
        this.itemListener.adapter.popup.dismiss();
    }

}
