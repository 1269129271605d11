package com.garralia.Speed.activity;

import android.view.View;

/**
 * Opens the toolbar popup 56 dp above the menu button's bottom edge.
 */
final class ShowMenuClickListener implements View.OnClickListener {
    final BookmarkPanel2 owner;

    ShowMenuClickListener(BookmarkPanel2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View paramView) {
        this.owner.showMenu();
    }
}
