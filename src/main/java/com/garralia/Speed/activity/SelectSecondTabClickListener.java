/*
 * Mirror of the first-tab handler: highlights incognitoLabel, dims tabsLabel, and switches the
 * view pager to page 1.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class SelectSecondTabClickListener implements View.OnClickListener {
    final BrowserActivity activity;

    SelectSecondTabClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.incognitoLabel.setTextColor(activity.activeTextColor);
        activity.tabsLabel.setTextColor(activity.inactiveTextColor);
        // Page 1 must stay in step with the label highlighted above.
        activity.viewPager.setCurrentItem(1);
    }
}
