/*
 * Fires on the drawer's first attach to a window, unregisters itself so it runs only once, and
 * posts a HideDrawerRunnable to the main handler.
 */
package com.garralia.Speed.activity;

import android.view.View;

import com.garralia.Speed.callbacks.MainHandler;

final class AttachListener implements View.OnAttachStateChangeListener {
    final BottomDrawerController owner;

    AttachListener(final BottomDrawerController controller) {
        this.owner = controller;
    }

    @Override
    public final void onViewAttachedToWindow(final View view) {
        this.owner.drawer.removeOnAttachStateChangeListener(this);
        MainHandler.post(new HideDrawerRunnable(this));
    }

    @Override
    public final void onViewDetachedFromWindow(final View view) {
    }
}
