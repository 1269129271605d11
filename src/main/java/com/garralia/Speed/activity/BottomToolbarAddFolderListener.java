/*
 * Click handler for the bottom toolbar's new-tab button, bound in setupNavigationButtons; it adds
 * a folder to the shown folder.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class BottomToolbarAddFolderListener implements View.OnClickListener {
    final BottomBookmarkPanel owner;

    BottomToolbarAddFolderListener(BottomBookmarkPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.addFolder();
    }
}
