/*
 * Long-press handler in the tab drawer that reopens the stored pending URL in a new tab, incognito
 * when the incognito label is selected, then clears it.
 */
package com.garralia.Speed.activity;

import android.view.View;

import com.garralia.Speed.R;
import com.garralia.Speed.update.DisplayUtils;

final class DrawerReopenTabLongClickListener implements View.OnLongClickListener {
    final TabDrawerController controller;

DrawerReopenTabLongClickListener(TabDrawerController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onLongClick(View v) {
        String pendingUrl = controller.prefs.getPendingUrl();
        if (pendingUrl != null) {
            // Identity comparison: the incognito label being the selected one puts the new tab in
            // the incognito list.
            boolean incognito = controller.selectedTabLabel == controller.incognitoTabsLabel;
            controller.activity.openUrlInTab(pendingUrl, false, -1, incognito);
            DisplayUtils.showToast(controller.activity, R.string.deleted_tab);
            // Cleared so the closed tab is reopened only once.
            controller.prefs.setPendingUrl(null);
        }
        return true;
    }
}
