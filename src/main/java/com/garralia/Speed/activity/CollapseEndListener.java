/*
 * Chosen by onMaxProgress(1). When the animation ends it shows only the file browser's action bar,
 * then runs hideListener's cleanup, which hides the drawer.
 */
package com.garralia.Speed.activity;

import android.animation.Animator;

final class CollapseEndListener extends DrawerAnimatorListener {
	final BottomDrawerController owner;

	CollapseEndListener(final BottomDrawerController controller) {
		super(controller, (byte) 0);
		owner = controller;
	}

	@Override
	public final void onAnimationEnd(final Animator animation) {
		owner.fileBrowser.showActionBarOnly();
		owner.hideListener.onAnimationEnd(animation);
	}
}
