/*
 * Handles clicks on the rows of the display settings screen, choosing the action by the clicked
 * view's id. Five rows hand the activity to a static DisplaySettingsActivity method that opens
 * their dialog. Nine rows invert the checked state of a checkbox field on the activity, and each
 * such change reaches whatever change listener that checkbox has, so the row itself stores
 * nothing. Those checkbox fields must be set on the activity before any row is clicked. An id with
 * no case does nothing.
 */
package com.garralia.Speed.settings;

import android.view.View;

import com.garralia.Speed.R;

/**
 * One listener serves every row of the display settings screen: the editor and dialog rows open
 * their dialog, the others flip their checkbox.
 */
final class DisplayRowListener implements View.OnClickListener {
    final DisplaySettingsActivity activity;

    // Constructor
    DisplayRowListener(DisplaySettingsActivity activity) {
        this.activity = activity;
    }

    // Function
    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.rEditMenu:
                // The dialog methods are static, so the activity is passed in explicitly rather
                // than called on.
                DisplaySettingsActivity.showEditMenuDialog(activity);
                break;
            case R.id.rEditLinkDialog:
                DisplaySettingsActivity.showEditLinkDialog(activity);
                break;
            case R.id.rEditImageDialog:
                DisplaySettingsActivity.showEditImageDialog(activity);
                break;
            case R.id.rTextSize:
                DisplaySettingsActivity.showTextSizeDialog(activity);
                break;
            case R.id.layoutRendering:
                DisplaySettingsActivity.showRenderingDialog(activity);
                break;
            case R.id.rHideStatusBar:
                // Example: an unchecked box becomes checked, and setChecked then reports true to
                // the box's change listener exactly as a direct tap would.
                activity.hideStatusBarBox.setChecked(!activity.hideStatusBarBox.isChecked());
                break;
            case R.id.rResizeWindow:
                activity.resizeWindowBox.setChecked(!activity.resizeWindowBox.isChecked());
                break;
            case R.id.rStackTabsTop:
                activity.stackTabsTopBox.setChecked(!activity.stackTabsTopBox.isChecked());
                break;
            case R.id.rDrawerCards:
                activity.drawerCardsBox.setChecked(!activity.drawerCardsBox.isChecked());
                break;
            case R.id.rFullScreen:
                activity.fullScreenBox.setChecked(!activity.fullScreenBox.isChecked());
                break;
            case R.id.rWideViewPort:
                activity.wideViewPortBox.setChecked(!activity.wideViewPortBox.isChecked());
                break;
            case R.id.rOverView:
                activity.overViewBox.setChecked(!activity.overViewBox.isChecked());
                break;
            case R.id.rTextReflow:
                activity.textReflowBox.setChecked(!activity.textReflowBox.isChecked());
                break;
            case R.id.rDarkTheme:
                activity.darkThemeBox.setChecked(!activity.darkThemeBox.isChecked());
                break;
        }
    }

}
