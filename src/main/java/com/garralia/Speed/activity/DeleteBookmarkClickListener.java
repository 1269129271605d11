/*
 * Deletes the row picked through itemSelector from the shown folder. prepareRestore runs first,
 * while the item still has its parent, so a long press on back can restore it. The row menu is
 * then closed.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class DeleteBookmarkClickListener implements View.OnClickListener {
    final BottomBookmarkPanel owner;

    DeleteBookmarkClickListener(BottomBookmarkPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.prepareRestore(owner.itemSelector.getHelper());
        owner.rowMenuDismisser.onDismiss(true);
        owner.currentFolder.removeChild(owner.itemSelector.getHelper());
    }

}
