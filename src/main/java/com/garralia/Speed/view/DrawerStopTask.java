package com.garralia.Speed.view;

final class DrawerStopTask implements Runnable {
    final DrawerFrame frame;

    DrawerStopTask(DrawerFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void run() {
        // Lets the drawer stop be posted as a runnable.
        this.frame.drawerController.stop();
    }
}
