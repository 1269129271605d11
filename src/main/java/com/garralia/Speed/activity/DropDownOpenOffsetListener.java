/*
 * Opens the overflow popup under the overflow icon, first setting its desktop-mode check from the
 * current tab. The popup is anchored with right gravity and shifted down by menuYOffset.
 */
package com.garralia.Speed.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;

final class DropDownOpenOffsetListener implements View.OnClickListener
{
    final BrowserActivity activity;
    final CheckedTextView view;
    DropDownOpenOffsetListener(final BrowserActivity activity, final CheckedTextView arg)
    {
        this.activity = activity;
        view = arg;
    }

    @Override
    public final void onClick(final View v)
    {
        // Setting the check before showing keeps it accurate after the user switches tabs.
        view.setChecked(activity.currentWebView.isDesktopMode());
        // Same as DropDownOpenListener, except for the gravity argument of showAsDropDown.
        activity.overflowPopup.showAsDropDown(activity.overflowIcon, 0, activity.menuYOffset, Gravity.RIGHT);
    }
}
