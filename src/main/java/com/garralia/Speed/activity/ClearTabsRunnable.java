/*
 * Empties the controller's backgroundFrame; AttachStateListener queues it right after filling that
 * frame with tab web views.
 */
package com.garralia.Speed.activity;

final class ClearTabsRunnable implements Runnable {
    final AttachStateListener listener;

    ClearTabsRunnable(AttachStateListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.controller.backgroundFrame.removeAllViews();
    }
}
