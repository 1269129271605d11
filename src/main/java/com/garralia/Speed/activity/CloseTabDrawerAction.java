/*
 * Refreshable callback that reports progress 300 to the controller and then asks the activity to
 * refresh its tabs.
 */
package com.garralia.Speed.activity;

import com.garralia.Speed.callbacks.Refreshable;

final class CloseTabDrawerAction implements Refreshable {
    final TabDrawerController controller;

    CloseTabDrawerAction(TabDrawerController controller) {
        this.controller = controller;
    }

    @Override
    public final void refresh() {
        this.controller.onProgress(300);
        this.controller.activity.refreshTabs();
    }
}
