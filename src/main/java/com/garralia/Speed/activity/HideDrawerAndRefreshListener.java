/*
 * The close ending used while the files tab is shown. It hides the file browser's edit bar, sets
 * the drawer GONE, parks the sheet at bottomOffset, shows the touch area again, and puts
 * defaultListener back for the next close.
 */
package com.garralia.Speed.activity;

import android.animation.Animator;
import android.view.View;

final class HideDrawerAndRefreshListener extends DrawerAnimatorListener {
    final BottomDrawerController owner;

    HideDrawerAndRefreshListener(final BottomDrawerController controller) {
        super(controller, (byte) 0);
        this.owner = controller;
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        this.owner.fileBrowser.hideEditBar();
        this.owner.drawer.setVisibility(View.GONE);
        this.owner.bottomDrawer.setTranslationY((float) this.owner.bottomOffset);
        this.owner.activeListener = this.owner.defaultListener;
        this.owner.drawerContent.setVisibility(View.VISIBLE);
    }
}
