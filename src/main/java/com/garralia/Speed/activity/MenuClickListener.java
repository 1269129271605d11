/*
 * Opens the toolbar's popup menu as a drop-down under the file menu button, shifted up by
 * actionBarOffset pixels.
 */
package com.garralia.Speed.activity;

import android.view.View;

final class MenuClickListener implements View.OnClickListener {

    final BookmarkFileBrowser fragment;

    MenuClickListener(BookmarkFileBrowser fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.toolbarMenu.showAsDropDown(fragment.fileMenuButton, 0, -fragment.actionBarOffset);
    }

}
