/*
 * Keyboard action on the search field: Done or Go stores the text as the query and starts a fresh
 * search. Returning false for other actions leaves them to default handling.
 */
package com.garralia.Speed.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {

	final ReadingActivity activity;

	SearchEditorActionListener(ReadingActivity reader) {
		activity = reader;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
			activity.searchQuery = activity.searchInput.getText().toString();
			activity.webView.findAllAsync(activity.searchQuery);
			return true;
		} else {
			return false;
		}
	}
}
