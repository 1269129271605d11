/*
 * Handles a click on the toolbar's view menu. Any item flips the controller between normal and
 * horizontal mode, passing true to the switch, and reports the click as handled.
 */
package com.garralia.Speed.activity;

import android.view.MenuItem;
import android.widget.PopupMenu;

final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final ToolbarClickListener owner;

    MenuItemClickListener(ToolbarClickListener toolbarClickListener) {
        this.owner = toolbarClickListener;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        if (this.owner.controller.normalMode) {
            this.owner.controller.enterHorizontalMode(true);
        } else {
            this.owner.controller.enterNormalMode(true);
        }
        return true;
    }
}
