/*
 * Opens the shared edit dialog for the row currently picked through itemSelector;
 * SaveEditClickListener applies the changes.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class EditBookmarkClickListener implements View.OnClickListener {
    final BottomBookmarkPanel owner;

    EditBookmarkClickListener(BottomBookmarkPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.showEditDialog(owner.itemSelector.getHelper());
    }
}
