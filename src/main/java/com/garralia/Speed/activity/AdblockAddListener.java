/*
 * Adds the current tab's URL as an adblock rule in the history database, shows a confirmation
 * toast, then dismisses the page-info menu.
 */
package com.garralia.Speed.activity;

import android.view.View;

import com.garralia.Speed.update.DisplayUtils;

final class AdblockAddListener implements View.OnClickListener
{
    final BrowserActivity activity;
    AdblockAddListener(final BrowserActivity activity)
    {
        this.activity = activity;
    }
	
    @Override
	public final void onClick(final View v)
	{
		activity.historyDatabase.addAdBlockRule(activity.currentWebView.getUrl());
		DisplayUtils.showToast(activity.context, "Url added to adblock list");
		// Clicking the overlay runs its own click listener, so the menu closes the same way a tap
		// on it would.
		activity.pageInfoShadow.callOnClick();
	}
}
