package com.garralia.Speed.activity;

final class TabUpdateRunnable implements Runnable {
    final BottomDrawerController2 controller;

    TabUpdateRunnable(BottomDrawerController2 controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        // The current web view is read when this runs, not when it is posted.
        BottomDrawerController2.snapshotWebviewFrame(this.controller, this.controller.activity.getCurrentWebView());
    }
}
