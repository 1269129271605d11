/*
 * Posted once by AttachListener after the drawer's first attach. It sets the drawer GONE so the
 * drawer begins closed even though the constructor opened it.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class HideDrawerRunnable implements Runnable {
    final AttachListener owner;

    HideDrawerRunnable(final AttachListener listener) {
        this.owner = listener;
    }

    @Override
    public final void run() {
        // The drawer stays hidden until showOverlay.
        this.owner.owner.drawer.setVisibility(View.GONE);
    }
}
