/*
 * Runnable that calls drawerController.onProgress(50) when it runs, but only if the frame's
 * touching flag is false at that moment.
 */
package com.garralia.Speed.view;

final class DrawerAutoHideTask implements Runnable {
    final DrawerFrame frame;

    DrawerAutoHideTask(DrawerFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void run() {
        if (!this.frame.touching) {
            this.frame.drawerController.onProgress(50);
        }
    }
}
