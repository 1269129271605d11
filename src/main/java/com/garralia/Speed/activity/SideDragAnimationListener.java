/*
 * When the overlay's slide back to its slot ends, the hidden row is shown again, and the overlay
 * drops its snapshot bitmap and hides.
 */
package com.garralia.Speed.activity;

import android.animation.Animator;
import android.view.View;

final class SideDragAnimationListener extends CancelDialogListener {
	
	final ItemDragHelper drag;

	SideDragAnimationListener(ItemDragHelper itemDragHelper) {
		super(itemDragHelper.activity);
		this.drag = itemDragHelper;
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
		this.drag.dragView.setVisibility(View.VISIBLE);
		this.drag.activity.overlay.setImageBitmap(null);
		this.drag.activity.overlay.setVisibility(View.GONE);
	}

}
