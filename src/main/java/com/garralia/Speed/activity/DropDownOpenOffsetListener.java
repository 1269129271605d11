package com.garralia.Speed.activity;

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
        view.setChecked(activity.currentTab.isBookmarked());
        // Same as DropDownOpenListener, except the extra 5 is passed as the gravity argument of
        // showAsDropDown.
        activity.menuPopup.showAsDropDown(activity.menuAnchor, activity.menuOffsetX, activity.menuOffsetY, 5);
    }
}
