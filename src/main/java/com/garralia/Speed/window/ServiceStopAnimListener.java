/*
 * After a closing animation ends, removes the view from the container, sets its state to 0, drops
 * its id from the registry under the XWindow's class, notifies the XWindow and stops foreground
 * status, removing its notification.
 */
package com.garralia.Speed.window;

import android.animation.Animator;

import com.garralia.Speed.animation.AnimatorAdapter;

final class ServiceStopAnimListener extends AnimatorAdapter {
    final XWindow window;
    final WindowView view;
    final int id;

    ServiceStopAnimListener(XWindow paramXWindow, WindowView paramWindowView, int paramInt) {
        this.window = paramXWindow;
        this.view = paramWindowView;
        this.id = paramInt;
    }

    @Override
    public final void onAnimationEnd(Animator paramAnimator) {
        // A removal failure is only logged, so the cleanup below still runs.
        try {
            this.window.container.removeView(this.view);
        }
        catch (Exception localException) {
            localException.printStackTrace();
        }
        this.view.state = 0;
        XWindow.registry.remove(this.id, this.window.getClass());
        this.window.onWindowClosed();
        this.window.stopForeground(true);
    }
}
