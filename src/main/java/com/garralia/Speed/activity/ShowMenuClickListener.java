/*
 * Opens the bookmark toolbar popup menu through showMenu when the toolbar menu button is tapped.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class ShowMenuClickListener implements View.OnClickListener {
    final BottomBookmarkPanel owner;

    ShowMenuClickListener(BottomBookmarkPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View paramView) {
        this.owner.showMenu();
    }
}
