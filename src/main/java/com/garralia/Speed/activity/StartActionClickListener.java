package com.garralia.Speed.activity;

import android.view.View;

import com.garralia.Speed.update.PageSourceTask;

final class StartActionClickListener implements View.OnClickListener
{
	final BrowserActivity activity;
	StartActionClickListener(final BrowserActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v)
	{
		// Passes the current bookmark state along, then closes the menu through the overlay's
		// click listener.
		new PageSourceTask(activity, activity.currentWebView.getUrl(), activity.currentWebView.isDesktopMode()).start();
		activity.pageInfoShadow.callOnClick();
	}
}
