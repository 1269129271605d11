package com.garralia.Speed.view;

import com.garralia.Speed.activity.TabDrawerController;

final class DrawerStopTask implements Runnable {
    final DrawerFrame frame;

    DrawerStopTask(DrawerFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void run() {
        // Lets the drawer stop be posted as a runnable.
        // Only the horizontal tab lists post it, and only TabDrawerController has them.
        ((TabDrawerController) this.frame.drawerController).clearUrl();
    }
}
