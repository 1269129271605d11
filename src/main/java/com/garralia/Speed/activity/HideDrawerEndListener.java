/*
 * The default close ending. It hides the drawer and restores the alpha that hideOverlay faded. It
 * parks the sheet at bottomOffset, gives back the activity's back action and shows the touch area.
 * It leaves activeListener unchanged.
 */
package com.garralia.Speed.activity;

import android.animation.Animator;
import android.view.View;

final class HideDrawerEndListener extends DrawerAnimatorListener {
    final BottomDrawerController owner;

    HideDrawerEndListener(final BottomDrawerController controller) {
        super(controller, (byte) 0);
        this.owner = controller;
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        this.owner.drawer.setVisibility(View.GONE);
        this.owner.drawer.setAlpha(1.0f);
        this.owner.bottomDrawer.setTranslationY((float) this.owner.bottomOffset);
        this.owner.activity.resetBackAction();
        this.owner.drawerContent.setVisibility(View.VISIBLE);
    }
}
