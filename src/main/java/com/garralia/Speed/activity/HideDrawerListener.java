/*
 * Hides the drawer, restores its alpha, parks the sheet at bottomOffset and shows the touch area.
 * Instead of resetting the back action, it puts defaultListener back in activeListener. The
 * collapse and dismiss endings reuse it.
 */
package com.garralia.Speed.activity;

import android.animation.Animator;
import android.view.View;

final class HideDrawerListener extends DrawerAnimatorListener {
    final BottomDrawerController owner;

    HideDrawerListener(final BottomDrawerController controller) {
        super(controller, (byte) 0);
        this.owner = controller;
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        this.owner.drawer.setVisibility(View.GONE);
        this.owner.drawer.setAlpha(1.0f);
        this.owner.bottomDrawer.setTranslationY((float) this.owner.bottomOffset);
        this.owner.activeListener = this.owner.defaultListener;
        this.owner.drawerContent.setVisibility(View.VISIBLE);
    }
}
