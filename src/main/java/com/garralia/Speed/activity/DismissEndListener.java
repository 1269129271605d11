/*
 * Chosen by onMaxProgress(2). When the animation ends it hides the file browser's import bar, then
 * runs hideListener's cleanup, which also restores defaultListener.
 */
package com.garralia.Speed.activity;

import android.animation.Animator;

final class DismissEndListener extends DrawerAnimatorListener {
	final BottomDrawerController owner;

	DismissEndListener(final BottomDrawerController controller) {
		super(controller, (byte) 0);
		owner = controller;
	}

	@Override
	public final void onAnimationEnd(final Animator animation) {
		owner.fileBrowser.hideImportBar();
		owner.hideListener.onAnimationEnd(animation);
	}
}
