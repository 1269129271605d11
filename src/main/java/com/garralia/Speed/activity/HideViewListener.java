package com.garralia.Speed.activity;

import android.animation.Animator;
import android.view.View;

final class HideViewListener extends DrawerAnimatorListener {
    final BottomDrawerController owner;
    View view;

    public HideViewListener(final BottomDrawerController controller, final View view) {
        super(controller, (byte) 0);
        this.owner = controller;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        // Runs when the fade ends. GONE also frees the layout space the view took.
        this.view.setVisibility(View.GONE);
    }
}
