/*
 * When a hide animation ends, removes the view from the container, sets its state to 0 and hides
 * the root through the BrowserActivity stored as the view's tag; the registry entry is left in
 * place.
 */
package com.garralia.Speed.window;

import android.animation.Animator;

import com.garralia.Speed.activity.BrowserActivity;
import com.garralia.Speed.animation.AnimatorAdapter;

final class ViewRemovalListener extends AnimatorAdapter {
    final XWindow window;
    final WindowView view;

    ViewRemovalListener(XWindow paramXWindow, WindowView paramWindowView) {
        this.window = paramXWindow;
        this.view = paramWindowView;
    }

    @Override
    public final void onAnimationEnd(Animator paramAnimator) {
        this.window.container.removeView(this.view);
        this.view.state = 0;
        ((BrowserActivity)this.view.getTag()).setRootVisible(false);

    }
}
