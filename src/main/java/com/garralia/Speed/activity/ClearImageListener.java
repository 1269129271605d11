/*
 * When an animation ends, shows the owner's dragged view again and clears and hides the overlay
 * image, so the real row replaces its floating copy.
 */
package com.garralia.Speed.activity;

import android.animation.Animator;
import android.view.View;
import com.garralia.Speed.animation.AnimatorAdapter;

final class ClearImageListener extends AnimatorAdapter {
    final SwipeTouchHandler owner;

    ClearImageListener(final SwipeTouchHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        owner.draggedView.setVisibility(View.VISIBLE);
        owner.panel.overlayImage.setImageBitmap(null);
        owner.panel.overlayImage.setVisibility(View.GONE);
    }
}
