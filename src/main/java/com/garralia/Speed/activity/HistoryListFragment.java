/*
 * Fragment that hosts the browser's normal-tabs RecyclerView in a fresh tablist_fragment layout
 * each time its view is created. The same list instance moves between layouts.
 */
package com.garralia.Speed.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garralia.Speed.R;

public final class HistoryListFragment extends Fragment {
	private RecyclerView historyView;

	/**
	 * One shared params object makes the list fill the layout; FILL_PARENT is the old name of
	 * MATCH_PARENT.
	 */
	private static final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.tablist_fragment, container, false);
		// The list comes from the activity only when setRecyclerView has not supplied one;
		// afterwards it is kept.
		if (historyView == null)
			historyView = ((BrowserActivity) getActivity()).getNormalRecycler();

		// addView throws IllegalStateException if the list still has a parent, so it is
		// detached from the layout of an earlier view first.
		if (historyView.getParent() != null)
			((ViewGroup) historyView.getParent()).removeView(historyView);
		layout.addView(historyView, layoutParams);
		return layout;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Supplies the list to host; it is used from the next onCreateView on.
	 */
	public final void setRecyclerView(RecyclerView recyclerView) {
		historyView = recyclerView;
	}
}
