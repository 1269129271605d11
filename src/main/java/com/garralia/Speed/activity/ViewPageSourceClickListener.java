package com.garralia.Speed.activity;

import android.view.View;

import com.garralia.Speed.update.PageSourceTask;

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
		new PageSourceTask(activity, activity.currentWebView.getUrl(), activity.currentWebView.isDesktopMode()).start();
		activity.pageInfoShadow.callOnClick();
	}
}
