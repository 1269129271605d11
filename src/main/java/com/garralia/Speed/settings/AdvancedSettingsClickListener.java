/*
 * Routes clicks on the advanced settings screen by view id. The help row shows the adblock help,
 * and the adblock-list row asks the activity's adapter to show its list. Each of the six other
 * rows flips the checked state of its own checkbox on the activity, and ids not listed do nothing.
 * The activity's fields are read at click time, so those views and the adapter must be set before
 * a click arrives.
 */
package com.garralia.Speed.settings;

import android.view.View;

import com.garralia.Speed.R;

final class AdvancedSettingsClickListener implements View.OnClickListener {

    final AdvancedSettingsActivity activity;

    private AdvancedSettingsClickListener(final AdvancedSettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this constructor only lets package code reach the private one.
     */
    AdvancedSettingsClickListener(final AdvancedSettingsActivity activity, final byte ignored) {
        this(activity);
    }

    @Override
    public final void onClick(final View view) {
        switch (view.getId()) {
            case R.id.help: {
                AdvancedSettingsActivity.showAdblockHelp(activity);
                break;
            }
            case R.id.rOnlyCustomAdblock: {
                // Flipping the box lets the whole row act as the checkbox, and setChecked fires
                // any checked-change listener on the box when its state changes.
                activity.onlyCustomAdblockBox.setChecked(!activity.onlyCustomAdblockBox.isChecked());
                break;
            }
            case R.id.rAdblockList: {
                activity.adblockAdapter.showAdblockList();
                break;
            }
            case R.id.rHardwareRendering: {
                activity.hardwareRenderingBox.setChecked(!activity.hardwareRenderingBox.isChecked());
                break;
            }
            case R.id.rInterceptVideo: {
                activity.interceptVideoBox.setChecked(!activity.interceptVideoBox.isChecked());
                break;
            }
            case R.id.rRestoreTabs: {
                activity.restoreTabsBox.setChecked(!activity.restoreTabsBox.isChecked());
                break;
            }
            case R.id.rExitOnTabClose: {
                activity.exitOnTabCloseBox.setChecked(!activity.exitOnTabCloseBox.isChecked());
                break;
            }
            case R.id.rOpenLinksBackground: {
                activity.openLinksBackgroundBox.setChecked(!activity.openLinksBackgroundBox.isChecked());
                break;
            }
            default: {
                break;
            }
        }
    }

}
