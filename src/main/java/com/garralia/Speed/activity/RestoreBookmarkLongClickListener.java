/*
 * Undoes the single pending delete or move recorded by prepareRestore or prepareMove. A deleted
 * item is added back to its recorded folder. A moved item is first removed from its current parent
 * and then added back to that folder. Either way the record is cleared, so a second long press
 * does nothing, and dirty is set. The press is always consumed.
 */
package com.garralia.Speed.activity;

import android.view.View;

import com.garralia.Speed.update.DisplayUtils;

final class RestoreBookmarkLongClickListener implements View.OnLongClickListener {
    final BottomBookmarkPanel owner;

    RestoreBookmarkLongClickListener(BottomBookmarkPanel owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View view) {
        if (owner.removedItem != null && owner.pendingParent != null) {
            owner.pendingParent.addChild(owner.removedItem);
            DisplayUtils.showToast(owner.activity, "restored bookmark item");
            owner.dirty = true;
            owner.removedItem = null;
            owner.pendingParent = null;
        } else if (owner.movedItem != null && owner.pendingParent != null) {
            owner.movedItem.getParent().removeChild(owner.movedItem);
            owner.pendingParent.addChild(owner.movedItem);
            DisplayUtils.showToast(owner.activity, "moved bookmark item");
            owner.dirty = true;
            owner.movedItem = null;
            owner.removedItem = null;
            owner.pendingParent = null;
        }
        return true;
    }
}
