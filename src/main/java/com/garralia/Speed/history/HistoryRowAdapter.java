/*
 * Serves the history page's rows straight from the owner's shared displayed list, so that list and
 * the owner's paging fields, pendingIndex and nextOffset, must change together. getView draws the
 * three kinds of row and, when it reaches the pending null, asks the owner to fetch the next page.
 * Clicks go back to the owner to open a url or run the clear listener, and long clicks delete
 * through HistoryDatabase. release empties the list before refilling it through loadHistory.
 */
package com.garralia.Speed.history;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garralia.Speed.R;

/**
 * Rows of the history page, read from owner.displayed. Index 0 (null) is the clear-data row,
 * headers are day titles, and the null at pendingIndex loads the next page when shown. A click
 * opens an entry; a long click deletes it.
 */
final class HistoryRowAdapter extends BaseAdapter
    implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    final HistoryView owner;

    HistoryRowAdapter(HistoryView owner) {
        this.owner = owner;
    }

    /**
     * Empties the page, and loads it again while it is attached.
     */
    final void release() {
        // Clearing and notifying first keeps stale rows off screen while the background load runs;
        // while detached, the page simply stays empty.
        owner.displayed.clear();
        notifyDataSetChanged();
        if (!owner.detached) {
            owner.loadHistory(owner.tab);
        }
    }

    @Override
    public final int getCount() {
        return owner.displayed.size();
    }

    @Override
    public final Object getItem(int position) {
        return owner.displayed.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item, parent, false);
        }
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView url = (TextView) view.findViewById(R.id.url);
        SuggestionItem item = (SuggestionItem) owner.displayed.get(position);
        // Recycled rows keep the settings of their last item, so the url visibility and typeface
        // are reset before each kind of row is drawn.
        url.setVisibility(View.GONE);
        title.setTypeface(null, Typeface.NORMAL);
        if (item == null) {
            title.setText(position == 0 ? "Clear browsing data" : "");
            // Drawing the pending null is what starts paging; loadMore ignores repeat calls while
            // its loading flag is set.
            if (position == owner.pendingIndex) {
                owner.loadMore();
            }
        } else if (item.isHeader()) {
            title.setText(item.getTitle());
            title.setTypeface(null, Typeface.BOLD);
        } else {
            title.setText(item.getTitle());
            url.setText(item.getUrl());
            url.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        SuggestionItem item = (SuggestionItem) owner.displayed.get(position);
        // Position 0 is tested before the item so the clear row works although its item is null;
        // other nulls and headers do nothing.
        if (position == 0) {
            owner.clearListener.onClick(view);
        } else if (item != null && !item.isHeader()) {
            owner.open(item.getUrl());
        }
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        SuggestionItem item = (SuggestionItem) owner.displayed.get(position);
        // Returning false leaves the long press unconsumed on null and header rows.
        if (item == null || item.isHeader()) {
            return false;
        }
        HistoryDatabase.deleteHistoryEntry(String.valueOf(item.getId()));
        owner.displayed.remove(position);
        // The next page starts one row earlier now.
        owner.nextOffset--;
        // A pending row after the deleted one moves up: with pendingIndex 101, deleting row 5
        // leaves it at 100.
        if (owner.pendingIndex > position) {
            owner.pendingIndex--;
        }
        notifyDataSetChanged();
        return true;
    }
}
