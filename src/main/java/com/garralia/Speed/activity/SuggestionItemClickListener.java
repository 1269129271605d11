/*
 * Suggestion-list click handler that takes the chosen row's query from its title view's tag, puts
 * it in the search box, loads it, hides the soft keyboard and reloads any current tab.
 */
package com.garralia.Speed.activity;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import com.garralia.Speed.R;

final class SuggestionItemClickListener implements AdapterView.OnItemClickListener {
    final BrowserActivity activity;
    final AutoCompleteTextView searchView;

    SuggestionItemClickListener(BrowserActivity activity, AutoCompleteTextView searchView) {
        this.activity = activity;
        this.searchView = searchView;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The query comes from the tag, not the shown text; a row without a title view throws
            // here.
            String query = (String) view.findViewById(R.id.title).getTag();
            searchView.setText(query);
            activity.loadUrl(query);
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            if (activity.currentWebView != null) {
                activity.currentWebView.reload();
            }
        } catch (NullPointerException e) {
            Log.e("Browser Error: ", "NullPointerException on item click");
        }
    }
}
