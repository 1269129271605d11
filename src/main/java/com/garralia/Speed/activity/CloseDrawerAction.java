/*
 * The back action while the drawer is open: slides the sheet over 300 ms, whose end listener
 * finishes closing, and gives back the activity's default back action.
 */
package com.garralia.Speed.activity;

import com.garralia.Speed.callbacks.Refreshable;

final class CloseDrawerAction implements Refreshable {
    final BottomDrawerController owner;

    CloseDrawerAction(final BottomDrawerController controller) {
        this.owner = controller;
    }

    @Override
    public final void refresh() {
        this.owner.onProgress(300);
        this.owner.activity.resetBackAction();
    }
}
