/*
 * Tells a PageSourceTask whether its view is attached. Attaching resumes the task. Detaching
 * before the task finishes posts its check runnable 50 ms later and removes its pending tick
 * runnable.
 */
package com.garralia.Speed.update;

import android.view.View;

final class AttachStateListener implements View.OnAttachStateChangeListener {

    final PageSourceTask loader;

    AttachStateListener(PageSourceTask loader) {
        super();
        this.loader = loader;
    }

    @Override
    public final void onViewAttachedToWindow(View v) {
        loader.attached = true;
        loader.resume();
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
        loader.attached = false;
        if (!loader.finished) {
            loader.handler.postDelayed(loader.checkRunnable, 50);
            loader.handler.removeCallbacks(loader.tickRunnable);
        }
    }
}
