/*
 * Filters the session adapter's rows. performFiltering, which Filter runs off the UI thread,
 * applies the adapter's filter to the lower-cased query when headers show and no search is active,
 * then stores the history matches for the query as typed; a null constraint skips both steps.
 * publishResults rebuilds the adapter's items and redraws them. A chosen result converts to its
 * url.
 */
package com.garralia.Speed.tabs;

import android.widget.Filter;

import com.garralia.Speed.history.SuggestionItem;

import java.util.Locale;

public final class SessionListFilter
    extends Filter {

    final SessionListAdapter owner;

    public SessionListFilter(SessionListAdapter listAdapter) {
        super();
        this.owner = listAdapter;
    }

    @Override
    public final CharSequence convertResultToString(Object resultValue) {
        SuggestionItem item = (SuggestionItem) resultValue;
        return item.getUrl();
    }

    @Override
    protected final FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();

        if (constraint != null) {
            String query = constraint.toString().toLowerCase(Locale.getDefault());

            if ((owner.showHeaders) && (!owner.searching)) {
                SessionListAdapter.applyFilter(owner, query);
            }

            owner.searchResults = owner.database.searchHistory(constraint.toString());

            results.count = 1;
        }

        return results;
    }

    @Override
    protected final void publishResults(CharSequence constraint, FilterResults results) {
        owner.sessionItems = owner.buildSessionItems();

        owner.notifyDataSetChanged();
    }
}
