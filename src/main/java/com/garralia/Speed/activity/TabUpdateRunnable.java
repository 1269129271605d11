/*
 * Passes the activity's current web view to snapshotWebviewFrame; the web view is looked up when
 * the runnable runs, not when it is created.
 */
package com.garralia.Speed.activity;

final class TabUpdateRunnable implements Runnable {
    final TabDrawerController controller;

    TabUpdateRunnable(TabDrawerController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        TabDrawerController.snapshotWebviewFrame(this.controller, this.controller.activity.getCurrentWebView());
    }
}
