/*
 * Runs when the snap-back animation in DragTouchHandler.finishDrag ends. It shows the dragged row
 * again, then clears and hides the overlay snapshot that followed the finger.
 */
package com.garralia.Speed.activity;

import android.animation.Animator;
import android.view.View;

import com.garralia.Speed.animation.AnimatorAdapter;

final class DragAnimationListener extends AnimatorAdapter {

    final DragTouchHandler drag;

    private DragAnimationListener(DragTouchHandler drag) {
        this.drag = drag;
    }

    /**
     * The byte argument only selects this constructor.
     */
    DragAnimationListener(DragTouchHandler drag, byte unused) {
        this(drag);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.drag.draggedView.setVisibility(View.VISIBLE);
        // Clearing the bitmap lets the snapshot taken at drag start be released.
        this.drag.panel.overlayImage.setImageBitmap(null);
        this.drag.panel.overlayImage.setVisibility(View.GONE);
    }

}
