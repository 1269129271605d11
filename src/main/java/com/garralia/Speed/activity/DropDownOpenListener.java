/*
 * Opens the overflow popup below the overflow icon, shifted down by menuYOffset.
 */
package com.garralia.Speed.activity;

import android.view.View;
import android.widget.CheckedTextView;

final class DropDownOpenListener implements View.OnClickListener
{
    final BrowserActivity activity;
    final CheckedTextView view;
    DropDownOpenListener(final BrowserActivity activity, final CheckedTextView arg)
    {
        this.activity = activity;
        view = arg;
    }

    @Override
    public final void onClick(final View v)
    {
        // The desktop-mode check is set from the current tab right before showing, so it reflects
        // the tab active now rather than whichever tab was active when the menu last opened.
        view.setChecked(activity.currentWebView.isDesktopMode());
        activity.overflowPopup.showAsDropDown(activity.overflowIcon, 0, activity.menuYOffset);
    }
}
