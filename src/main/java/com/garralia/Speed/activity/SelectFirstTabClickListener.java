/*
 * Tab-header click handler that highlights tabsLabel, dims incognitoLabel, and shows page 0 of the
 * view pager.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class SelectFirstTabClickListener implements View.OnClickListener {
    final BrowserActivity activity;

    SelectFirstTabClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.tabsLabel.setTextColor(activity.activeTextColor);
        activity.incognitoLabel.setTextColor(activity.inactiveTextColor);
        // Page 0 pairs with tabsLabel; SelectSecondTabClickListener uses page 1.
        activity.viewPager.setCurrentItem(0);
    }
}
