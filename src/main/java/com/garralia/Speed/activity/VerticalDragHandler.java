/*
 * Drives dragging a row vertically to reorder it or drop it onto a folder. onDrag moves
 * overlayImage, a floating image of the row, with the finger and compares its translation against
 * leftBound and, offset by handleWidth, against rightBound. Crossing one steps startPosition
 * toward the next slot. A plain slot moves the item at once through moveItem, while a folder slot
 * is only highlighted and marked armed (above) or pending (below). onRelease then either animates
 * the image back or merges the row into that folder.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class VerticalDragHandler implements SwipeCallback {
    final SwipeTouchHandler owner;

    VerticalDragHandler(final SwipeTouchHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onRelease() {
        // Every release ends tracking and stops any item drag first, whichever path follows.
        owner.started = false;
        owner.locked = false;

        if (owner.draggedItem != null) {
            owner.draggedItem.stopDrag();
        }

        // Nothing is merged when no folder is targeted or the target is the row's own slot; the
        // image animates back and resetListener restores the row.
        if (!owner.armed && !owner.pending || owner.currentPosition == owner.startPosition) {
            owner.armed = false;
            owner.pending = false;

            // reset view position
            owner.panel.overlayImage.animate().translationY(owner.draggedView.getTop()).setDuration(100).setListener(owner.resetListener).start();
        } else {
            owner.armed = false;
            owner.pending = false;
            // A merge skips the animation: the row is shown at zero alpha and the image is dropped
            // before mergeItem(currentPosition, startPosition).
            owner.draggedView.setAlpha(0f);
            owner.draggedView.setVisibility(View.VISIBLE); // make dragged item visible
            owner.panel.overlayImage.setVisibility(View.GONE); // hide drag image
            owner.panel.overlayImage.setImageBitmap(null);

            owner.panel.adapter.mergeItem(owner.currentPosition, owner.startPosition);
        }
    }

    @Override
    public final void onDrag(final float x, final float y) {
        if (owner.draggedView != null) {
            // Subtracting grabOffset keeps the point under the finger fixed on the image.
            owner.panel.overlayImage.setTranslationY(y - owner.grabOffset);

            if (owner.panel.overlayImage.getTranslationY() < owner.leftBound) {
                // moved top
                if (owner.armed) {
                    // Passing above an armed folder cancels the arm and turns it into a plain move
                    // into that folder's slot.
                    owner.armed = false;
                    owner.pending = false;
                    if (owner.draggedItem != null) {
                        owner.draggedItem.stopDrag();
                    }
                    owner.updateBounds(owner.startPosition, owner.draggedView.getTop() - owner.handleWidth, owner.draggedView.getTop());
                    owner.panel.adapter.moveItem(owner.currentPosition, owner.startPosition);
                    owner.currentPosition = owner.startPosition;
                } else if (owner.pending) {
                    if (owner.draggedItem != null) {
                        owner.draggedItem.stopDrag();
                    }
                    // Moving back up from a pending folder below returns startPosition to the
                    // row's own slot and rebuilds bounds around it without moving anything.
                    owner.pending = false;
                    owner.armed = false;
                    owner.startPosition = owner.currentPosition;
                    owner.updateBounds(owner.currentPosition, owner.draggedView.getTop(), owner.draggedView.getBottom());
                } else {
                    // At slot 0 there is nothing above, so upward stepping stops.
                    if (owner.startPosition != 0) {
                        owner.startPosition--;

                        if (owner.isFolderAt(owner.startPosition)) {
                            owner.armed = true;
                            owner.highlightItem(owner.startPosition);

                            // At the top slot outside the root folder, leftBound is set to -maxOffset.
                            if (owner.startPosition == 0 && !owner.panel.atRoot) {
                                owner.leftBound = -owner.maxOffset;
                            } else {
                                owner.leftBound = owner.draggedView.getTop() - owner.revealWidth;
                            }

                            // rightBound sits midGap above the row bottom, so a small move back
                            // down disarms the folder.
                            owner.rightBound = owner.draggedView.getBottom() - owner.midGap;
                        } else {
                            // A non-folder one slot up moves at once; updateBounds gets the band
                            // of height handleWidth above the row top.
                            owner.updateBounds(owner.startPosition, owner.draggedView.getTop() - owner.handleWidth, owner.draggedView.getTop());
                            owner.panel.adapter.moveItem(owner.currentPosition, owner.startPosition);
                            owner.currentPosition = owner.startPosition;
                        }
                    }
                }
            } else if (owner.panel.overlayImage.getTranslationY() + owner.handleWidth > owner.rightBound) {
                // moved bottom
                if (owner.pending) {
                    // Moving down past a pending folder cancels it and turns it into a plain move
                    // into that slot.
                    owner.pending = false;
                    owner.armed = false;
                    if (owner.draggedItem != null) {
                        owner.draggedItem.stopDrag();
                    }
                    owner.updateBounds(owner.startPosition, owner.draggedView.getBottom(), owner.draggedView.getBottom() + owner.handleWidth);
                    owner.panel.adapter.moveItem(owner.currentPosition, owner.startPosition);
                    owner.currentPosition = owner.startPosition;
                } else if (owner.armed) {
                    if (owner.draggedItem != null) {
                        owner.draggedItem.stopDrag();
                    }
                    owner.armed = false;
                    owner.pending = false;
                    // Moving back down from an armed folder above restores startPosition to the
                    // row's own slot.
                    owner.startPosition = owner.currentPosition;
                    owner.updateBounds(owner.currentPosition, owner.draggedView.getTop(), owner.draggedView.getBottom());
                } else {
                    // lastPosition is the lowest slot; at it, further downward movement is
                    // ignored.
                    if (owner.startPosition != owner.lastPosition) {
                        owner.startPosition++;

                        if (owner.isFolderAt(owner.startPosition)) {
                            owner.pending = true;
                            owner.highlightItem(owner.startPosition);
                            // These bounds mirror the armed case: leftBound sits midGap below the
                            // row top so moving back up cancels, and rightBound extends
                            // revealWidth further down.
                            owner.leftBound = owner.draggedView.getTop() + owner.midGap;
                            owner.rightBound = owner.draggedView.getBottom() + owner.revealWidth;
                        } else {
                            owner.updateBounds(owner.startPosition, owner.draggedView.getBottom(), owner.draggedView.getBottom() + owner.handleWidth);
                            owner.panel.adapter.moveItem(owner.currentPosition, owner.startPosition);
                            owner.currentPosition = owner.startPosition;
                        }
                    }
                }
            }
        }
    }
}
