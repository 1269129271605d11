/*
 * Refreshable that calls drawerController.onProgress(300) on the frame's controller and then
 * resets the activity's back action, in that order.
 */
package com.garralia.Speed.view;

import com.garralia.Speed.callbacks.Refreshable;

final class DrawerCallback implements Refreshable {
    final DrawerFrame frame;

    DrawerCallback(DrawerFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void refresh() {
        this.frame.drawerController.onProgress(300);
        this.frame.activity.resetBackAction();
    }
}
