/*
 * Runnable that sizes the bottom drawer frame to 122 dp plus 54 dp for each normal tab.
 */
package com.garralia.Speed.activity;

import com.garralia.Speed.update.DisplayUtils;

final class TabCountUpdater implements Runnable {
    final TabDrawerController controller;

TabCountUpdater(TabDrawerController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        int tabCount = controller.normalTabs.size();
        int height = DisplayUtils.dpToPx(54) * tabCount;
        // For example, 3 tabs give 122 + 162 = 284 dp, each part converted to pixels separately.
        int totalHeight = DisplayUtils.dpToPx(122) + height;
        controller.bottomDrawerFrame.setHeight(totalHeight);
    }
}
