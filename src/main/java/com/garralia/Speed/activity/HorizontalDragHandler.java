/*
 * Handles a horizontal swipe on a row. onDrag moves the edit overlay with the finger, clamped
 * between leftLimit and revealLimit, and onRelease either slides it back to zero or settles it at
 * one limit. Both work only through fields on the shared SwipeTouchHandler: onDrag writes swipeX,
 * and onRelease reads it.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class HorizontalDragHandler implements SwipeCallback {
    final SwipeTouchHandler owner;

    HorizontalDragHandler(final SwipeTouchHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onRelease() {
        // A swipe shorter than handleWidth in either direction counts as cancelled; for example,
        // with handleWidth 80, a swipeX of -50 slides the overlay back to 0.
        if (owner.swipeX > 0f && owner.swipeX < owner.handleWidth || owner.swipeX < 0f && owner.swipeX > -owner.handleWidth) {
            owner.revealed = false;
            owner.panel.editOverlay.animate().translationX(0f).setInterpolator(owner.interpolator).setListener(owner.slideListener);
        } else {
            if (owner.swipeX < 0f) {
                if (owner.swipeX > owner.leftLimit) {
                    owner.panel.editOverlay.animate().translationX(owner.leftLimit).setInterpolator(owner.interpolator).setListener(null);
                }
                // swipeX is pinned to the limit even when the overlay already sits there or
                // beyond, so later reads see the settled offset.
                owner.swipeX = owner.leftLimit;
                owner.panel.editButton.setVisibility(View.GONE);
                owner.panel.deleteButton.setVisibility(View.GONE);
            } else if (owner.swipeX > 0f) {
                if (owner.swipeX < owner.revealLimit) {
                    owner.panel.editOverlay.animate().translationX(owner.revealLimit).setInterpolator(owner.interpolator).setListener(null);
                }
                owner.swipeX = owner.revealLimit;
                owner.panel.editButton2.setVisibility(View.GONE);
                owner.panel.deleteButton2.setVisibility(View.GONE);
            }
            // Once settled, tracking stops and the activity's currentAction becomes resetCallback.
            owner.started = false;
            owner.revealed = true;
            owner.panel.activity.currentAction = owner.resetCallback;
        }
    }

    @Override
    public final void onDrag(final float x, final float y) {
        owner.swipeX = x - owner.downX;

        // The overlay is clamped, but swipeX keeps the raw offset, so onRelease can see a swipe
        // that went past a limit.
        if (owner.swipeX < owner.leftLimit) {
            owner.panel.editOverlay.setTranslationX(owner.leftLimit);
        } else if (owner.swipeX > owner.revealLimit) {
            owner.panel.editOverlay.setTranslationX(owner.revealLimit);
        } else {
            owner.panel.editOverlay.setTranslationX(x - owner.downX);
        }
    }
}
