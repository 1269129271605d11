package com.garralia.Speed.activity;

import android.view.View;

import com.garralia.Speed.update.BookmarkAddTask;

final class ViewPageSourceClickListener implements View.OnClickListener
{
	final BrowserActivity activity;
	ViewPageSourceClickListener(final BrowserActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v)
	{
		// Shows the page's source in the tab, then closes the menu through the overlay's click
		// listener.
		new BookmarkAddTask(activity, activity.currentWebView.getUrl(), activity.currentWebView.isBookmarked()).save();
		activity.pageInfoShadow.callOnClick();
	}
}
