package com.garralia.Speed.activity;

final class HideDrawerRunnable implements Runnable {
    final AttachListener owner;

    HideDrawerRunnable(final AttachListener listener) {
        this.owner = listener;
    }

    @Override
    public final void run() {
        // 8 is View.GONE. The drawer stays hidden until showOverlay.
        this.owner.owner.drawer.setVisibility(8);
    }
}
