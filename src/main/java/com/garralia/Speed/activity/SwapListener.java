package com.garralia.Speed.activity;

import android.animation.Animator;
import android.view.View;

final class SwapListener extends DrawerAnimatorListener {
    View target;
    final BottomDrawerController owner;

    private SwapListener(final BottomDrawerController controller) {
        super(controller, (byte) 0);
        this.owner = controller;
    }

    SwapListener(final BottomDrawerController controller, byte b) {
        this(controller);
    }

    @Override
    public final void onAnimationCancel(final Animator animator) {
        onAnimationEnd(animator);
    }

    // Hides the previously shown view and remembers the target as the current one.
    @Override
    public final void onAnimationEnd(Animator animator) {
        // target must be set through prepareSwap before the fade ends.
        this.owner.placeholder.setVisibility(View.GONE);
        this.owner.placeholder = this.target;
    }
}
