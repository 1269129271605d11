/*
 * Find-next button. A changed query starts a fresh search and is stored; an unchanged one steps
 * forward to the next match.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class FindNextClickListener implements View.OnClickListener {

	final ReadingActivity activity;

	FindNextClickListener(ReadingActivity reader) {
		activity = reader;
	}

	@Override
	public final void onClick(View v) {
		String editorContent = activity.searchInput.getText().toString();
		if (!editorContent.equals(activity.searchQuery)) {
			activity.searchQuery = editorContent;
			activity.webView.findAllAsync(activity.searchQuery);
		} else {
			activity.webView.findNext(true);
		}
	}
}
